/*
 * Runs 500 ms after a multi-choice comment option is tapped and acts on the option's checked state
 * at that moment. Nothing happens if the fragment has left its activity. A checked option gets
 * focus and the keyboard for the comment field; an unchecked one hides the field and the keyboard.
 */
package pl.selvario.nativesurveys_android.components.views

import android.os.Handler
import android.view.View
import android.widget.EditText

internal class CommentFieldToggleRunnable(
  private val editText: EditText,
  private val listener: ButtonQuestionOnClickListener,
  private val option: View,
): Runnable {
  override fun run() {
    // Nothing is done once the fragment has left its activity.
    if (listener.buttonQuestion.frag.activity == null) return
    if ((option as ButtonQuestion.Component).isChecked) {
      option.requestFocus()
      listener.buttonQuestion.surveyManager.showSoftKeyboard(
        listener.buttonQuestion.frag.requireActivity(),
        editText
      )
    } else {
      editText.visibility = View.GONE
      class ClearText : Runnable {
        override fun run() {
          // The text is cleared only if the option is still unchecked a further 500 ms later, so
          // re-checking in between keeps what was typed.
          if (!(option as ButtonQuestion.Component).isChecked) {
            editText.setText("")
          }
        }
      }
      Handler().postDelayed(ClearText(), 500)
      listener.buttonQuestion.surveyManager.hideSoftKeyboard(option)
    }
  }
}
