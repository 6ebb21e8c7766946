/*
 * Declares the use-coupon screen contract. The presenter is bound to its view through
 * BaseDbPresenter and checks, redeems and activates coupons, reads voucher history and loads
 * preferences. It reports results back through the view's callbacks. Each status callback receives
 * a numeric status, the coupon if one is known, and a message.
 */
package pl.selvario.enspectme.app.ui.view.main.use_coupon

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails
import pl.selvario.enspectme.domain.methods.response.VoucherItemGetDetailsByIdResult
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.User

/**
 * Contract between View and Presenter
 */

interface UseCouponContract {
    interface Presenter: BaseDbPresenter<View> {
            fun checkCouponStatus(guestId: Int, voucherCode: String,accountId: Int, locationId: Int,  userId: Int)
            /**
             * valueToRedeem is nullable, so a redemption request may carry no amount.
             */
            fun redeemCoupon(guestId: Int, voucherCode: String,accountId: Int,locationId: Int,  valueToRedeem: Float?, userId: Int)
            fun activateCoupon(coupon: GeneratedCoupons,  userId: Int, locationId: Int, email: String?)
            /**
             * historyType and func default to null, so callers may omit both the filter and the
             * callback.
             */
            fun getVoucherHistoryList(voucherItemId: Int, historyType: Int? = null, func: ((result: VoucherItemGetDetailsByIdResult)->Unit)? = null)
            fun getPrefs()
    }

    interface View: BaseView {
        fun initView()
        /**
         * Overloaded with the no-argument initCoupon below, so a view can be set up with or
         * without coupon data.
         */
        fun initCoupon(couponData: GeneratedCoupons)
        fun initCoupon()
        fun initUserDetails(user: GetLoyaltyGuestDetails)
        fun displayCouponErrorStatus(status: Int, generatedCoupon: GeneratedCoupons?, statusMessage: String)
        fun displayCouponRedeemStatus(status: Int, generatedCoupon: GeneratedCoupons?, statusMessage: String)
        fun applyCheckCouponResponse(status: Int, generatedCoupon: GeneratedCoupons?, statusMessage: String)
        fun setPrefs(clientPrefs: Preferences, user: User)
    }
}
