/*
 * Pairs the coupon details screen with its presenter. The view receives the user, the coupon, and
 * the result of voucher creation. The presenter, bound to that view through BaseDbPresenter, loads
 * the details, creates voucher coupons and fetches the user.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

interface CouponsDetailsContract {

    interface View: BaseView {
        fun initView()
        fun initUser(userWithPreferences: UserWithPreferences)
        fun displayCoupon(couponToDisplay: Coupons, currencyName: String, configLanguage: Int?)

        fun displayVoucherCoupon(isSuccess: Boolean)
    }

    interface Presenter: BaseDbPresenter<View> {

        fun getCouponDetails(couponID: Int, languageID: Int?)

        fun createVoucherCoupon(voucherConfigID: Int, email: String)

        fun getUserWithPrefs(func: () -> Unit)
    }
}
