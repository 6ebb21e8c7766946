package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Cancel in the confirm dialog: only closes the dialog.
 */
class CancelClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
