/*
 * Pairs the scanner screen's view with its presenter. The presenter takes scanned barcode text.
 * The view receives the outcome as calls that switch to a fragment for a guest, a prize, points, a
 * coupon, an error or an external voucher. The presenter is a BaseDbPresenter bound to this View
 * type, so it calls back only through these methods.
 */
package pl.selvario.enspectme.app.ui.view.main.scanner

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.ExternalVoucher
import pl.selvario.enspectme.domain.utils.ParkingApiUtils
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

interface ScannerContract {
    interface View : BaseView {
        fun initView()
        fun changeFragment(loyaltyGuestID: Long)
        /**
         * The two changeFragment overloads differ only by the extra prizeID, so the call site
         * picks the target by how many ids it passes.
         */
        fun changeFragment(loyaltyGuestID: Long, prizeID: Long)
        fun changeFragmentConsumeCoupon(
            coupon: GeneratedCoupons,
            currency: String,
            voucherConfigLanguage: VoucherConfigLanguage,
            guestId: Int,
            locationId: Int,
            couponHash: String,
            status: Int
        )

        fun changeFragmentErrorCoupon(
            status: Int,
            statusMessage: String,
            guestId: Int,
            voucherCode: String,
            accountId: Int,
            locationId: Int,
            locationsName: MutableList<String>?,
            coupon: GeneratedCoupons?
        )

        fun changeFragmentConsumePoints(loyaltyGuestID: Long, points: Long)
        fun changeFragmentExternalConsumeCoupon(
            externalVoucher: ExternalVoucher?,
            voucherCode: String,
            parkingVoucher: ParkingApiUtils.ParkingVoucher?
        )
        fun restartTimer()
    }
    interface Presenter : BaseDbPresenter<View> {
        fun splitCouponBarcode(barcode: String, personalized: Boolean)
        fun splitPrizeBarcode(barcode: String)
        fun isBarcodeValid(barcode: String): Boolean
    }
}
