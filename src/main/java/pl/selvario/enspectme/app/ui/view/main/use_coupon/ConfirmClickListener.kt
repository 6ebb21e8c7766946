package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Confirm in the confirm dialog: closes the dialog, then runs the confirm action with it.
 */
class ConfirmClickListener(
    private val funConfirm: ((AlertDialog) -> Unit)?,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
        funConfirm?.invoke(alertDialog)
    }
}
