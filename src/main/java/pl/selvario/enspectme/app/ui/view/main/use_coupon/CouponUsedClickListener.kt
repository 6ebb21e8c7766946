package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.view.View

/**
 * Listener of the button of a used coupon: a tap does nothing.
 */
object CouponUsedClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
