/*
 * Provides a second shared no-op Action that behaves the same as VoucherCouponEmptyAction.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action

internal object VoucherCouponNestedEmptyAction : Action {
    override fun run() {}
}
