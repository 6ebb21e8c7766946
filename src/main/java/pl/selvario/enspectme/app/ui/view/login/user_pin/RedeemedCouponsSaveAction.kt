/*
 * Completable body that writes a batch of redeemed coupons, then the guests attached to them,
 * through the presenter's database DAOs.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

internal class RedeemedCouponsSaveAction(
    val consumer: VoucherRedeemedCouponListConsumer,
    val redeemedCoupons: MutableList<RedeemedCoupons>,
    val guests: MutableList<VoucherItemGuest>
) : Action {
    override fun run() {
        consumer.presenter.db.couponsDao().insertAllRedeemedCoupons(redeemedCoupons)
        // Runs only after the coupon insert returns. An exception from that insert skips this call
        // and goes to the Completable's error path.
        consumer.presenter.db.guestsDao().insertAll(guests)
    }
}
