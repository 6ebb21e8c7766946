/*
 * Handles the generated-coupon list response. For a successful, non-empty list it collects each
 * coupon, and its guest where present, into two lists and hands them to
 * GeneratedCouponsSaveAction. The save runs on an IO thread, and its completion or error callback
 * is delivered on the Android main thread, where errors are logged through the presenter.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponGeneratedListResponse
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

internal class VoucherGeneratedCouponListConsumer(
    internal val presenter: LoginUserPinPresenter
) : Consumer<GetVoucherCouponGeneratedListResponse> {
    override fun accept(list: GetVoucherCouponGeneratedListResponse) {
        // A status-1 response with a null or empty list leaves accept without doing anything, and
        // so does any status other than 1. Only status 1 with at least one coupon reaches the
        // save.
        if (list.status == 1 && (list.data.voucherCouponList == null || list.data.voucherCouponList.isEmpty())) {
        } else if (list.status != 1) {
        } else {
            val generatedCoupons = ArrayList<GeneratedCoupons>()
            val guests = ArrayList<VoucherItemGuest>()
            //get list of coupons
            for (item in list.data.voucherCouponList) {
                // Copies the guest's loyaltyGuestId onto the coupon's guestId as an Int, so the
                // coupon row points at its guest. When the guest or that id is null, guestId keeps
                // whatever value it already had.
                if (item.guest?.loyaltyGuestId != null) {
                    item.guestId = item.guest?.loyaltyGuestId?.toInt()!!
                }
                generatedCoupons.add(item)
                // Coupons without a guest are still saved, and only non-null guests enter the
                // guest list. Two coupons carrying the same guest add it twice.
                if (item.guest != null) {
                    guests.add(item.guest!!)
                }
            }

            //process list
            Completable.fromAction(
                GeneratedCouponsSaveAction(
                    consumer = this,
                    generatedCoupons = generatedCoupons,
                    guests = guests
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    GeneratedCouponsDoneAction,
                    GeneratedCouponsErrorConsumer(
                        consumer = this
                    )
                )
        }
    }
}
