package pl.selvario.nativesurveys_android.components.views

import android.view.View
import android.widget.EditText

internal class ClearMultiChoiceCommentRunnable(
  private val editText: EditText,
) : Runnable {
  /**
   * Posted 500 ms after a multi-choice comment field is unchecked and hidden.
   */
  override fun run() {
    // A field shown again in the meantime belongs to a checked option and keeps its text.
    if (editText.visibility == View.GONE) {
      editText.setText("")
    }
  }
}
