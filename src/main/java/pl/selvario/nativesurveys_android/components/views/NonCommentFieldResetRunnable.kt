/*
 * Runs 500 ms after a tap on a multi-choice option without comments and does nothing if the
 * fragment has left its activity. Otherwise it focuses the option, hides the keyboard and empties
 * the field a further 500 ms later, about one second after the tap.
 */
package pl.selvario.nativesurveys_android.components.views

import android.os.Handler
import android.view.View
import android.widget.EditText

internal class NonCommentFieldResetRunnable(
  private val editText: EditText,
  private val listener: ButtonQuestionOnClickListener,
  private val option: View,
): Runnable {
  override fun run() {
    // Nothing is done once the fragment has left its activity.
    if (listener.buttonQuestion.frag.activity == null) return
    class ClearText : Runnable {
      override fun run() {
        editText.setText("")
      }
    }
    Handler().postDelayed(ClearText(), 500)
    option.requestFocus()
    listener.buttonQuestion.surveyManager.hideSoftKeyboard(option)
  }
}
