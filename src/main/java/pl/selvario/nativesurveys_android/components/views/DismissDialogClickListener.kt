/*
 * Dismisses the given AlertDialog on any click, whichever view was clicked.
 */
package pl.selvario.nativesurveys_android.components.views

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class DismissDialogClickListener(
  private val confirmDialog: AlertDialog,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    confirmDialog.dismiss()
  }
}
