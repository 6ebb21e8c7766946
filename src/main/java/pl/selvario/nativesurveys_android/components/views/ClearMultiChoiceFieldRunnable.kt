/*
 * Empties the given EditText when run, whatever its visibility.
 */
package pl.selvario.nativesurveys_android.components.views

import android.widget.EditText

internal class ClearMultiChoiceFieldRunnable(
  private val editText: EditText,
) : Runnable {
  override fun run() {
    editText.setText("")
  }
}
