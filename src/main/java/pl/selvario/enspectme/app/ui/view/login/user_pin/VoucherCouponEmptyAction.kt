/*
 * Provides a shared no-op Action for completion callbacks that need no work.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action

internal object VoucherCouponEmptyAction : Action {
    override fun run() {}
}
