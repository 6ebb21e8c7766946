package pl.selvario.nativesurveys_android.components.views

import android.widget.EditText

internal class ClearText6112Runnable(
  private val editText: EditText,
) : Runnable {
  /**
   * Posted 500 ms after a single-choice comment field is unchecked and hidden.
   */
  override fun run() {
    editText.setText("")
  }
}
