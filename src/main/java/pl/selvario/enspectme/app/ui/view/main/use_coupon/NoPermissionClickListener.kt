package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.view.View

/**
 * Listener of the button when the user lacks the permission: a tap does nothing.
 */
object NoPermissionClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
