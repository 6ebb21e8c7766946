/*
 * Hides or shows the soft keyboard through the InputMethodManager. setupAutoHideKeyboard walks a
 * view tree recursively and gives each non-EditText view it reaches a touch listener, so tapping
 * outside a text field moves focus to the root view and then hides the keyboard.
 */
package pl.selvario.enspectme.app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardTools {
    companion object{
        fun setupAutoHideKeyboard(view: View?,activity: Activity?) {
            // Set up touch listener for non-text box views to hide keyboard.
            if (view !is EditText && view != null) {
                // Replaces any touch listener already set on the view; returning false leaves the
                // touch unconsumed, so clicks and scrolling still work.
                view.setOnTouchListener { v, event ->
                    view.rootView.requestFocus()
                    hideSoftKeyboard(activity)
                    false
                }
            }
            //If a layout container, iterate over children and seed recursion.
            if (view is ViewGroup) {
                val innerCount = view.childCount
                for (i in 0..innerCount) {
                    val innerView = view.getChildAt(i)
                    setupAutoHideKeyboard(innerView,activity)
                }
            }
        }
        fun hideSoftKeyboard(activity: Activity?) {
            // With a null activity, imm is null and nothing is hidden.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            imm?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        }

        fun hideSoftKeyboardFromDialog(context: Context, view: View){
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            // The token comes from the given view, not from the activity's focus, so it can target
            // a dialog's own window.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun showSoftKeyboard(activity: Activity){
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            // Does nothing when no view has focus.
            activity.currentFocus?.let { imm.showSoftInput(it,0) }
        }


    }
}
