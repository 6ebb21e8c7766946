/*
 * Implements the BaseView contract for fragments hosted by MainScreenActivity. Progress-bar and
 * keyboard changes are forwarded to that activity, while dialogs and toasts are shown from the
 * fragment itself. The activity reference is set in onAttach, so any forwarding call made before
 * attachment throws UninitializedPropertyAccessException.
 */
package pl.selvario.enspectme.app.ui.view.main

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.toast

open class BaseMainScreenFragment : Fragment(), BaseView {

    lateinit var mainScreenActivity: MainScreenActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a MainScreenActivity.
        mainScreenActivity = activity as MainScreenActivity
    }

    /**
     * The alpha is written straight onto the background drawable, so a view without a background
     * cannot be passed here.
     */
    override fun setAlpha(isFullOpaque: Boolean, view: View) {
        with(view) {
            if(isFullOpaque) {
                background.alpha = 255
                isClickable = true
            } else {
                background.alpha = 128
                isClickable = false
            }
        }
    }

    override fun showAlertDialog() {
        isProgressBarVisible(false)
        showAlertDialog {
            setTitle(getString(R.string.kSSCodeInternalError))
            positiveButton {
            }
        }
    }

    override fun showAlertDialogCustom(text: String) {
        // Hides the spinner before showing the caller's text as the dialog title.
        isProgressBarVisible(false)
        showAlertDialog {
            setTitle(text)
            positiveButton {
            }
        }
    }

    override fun showToast(message: String) {
        toast(message)
    }

    override fun isProgressBarVisible(isVisible: Boolean) {
        mainScreenActivity.changeProgressBarVisibility(isVisible)
    }

    override fun isKeyboardVisible(isVisible: Boolean) {
        mainScreenActivity.changeKeyboardVisibility(isVisible)
    }

}
