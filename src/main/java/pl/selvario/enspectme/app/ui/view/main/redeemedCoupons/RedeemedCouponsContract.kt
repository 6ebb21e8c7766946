/*
 * Defines the two sides of the redeemed coupons screen. The view shows coupon lists, statistics
 * with a date pair and totals, and the user's preferences. The presenter, built on
 * BaseDbPresenter, loads and refreshes redeemed coupons and reads preferences.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons

interface RedeemedCouponsContract {

    interface View : BaseView {

        fun setCoupons(coupons: List<Coupons>)
        /**
         * The list and both totals are nullable, so an implementation has to handle missing
         * values.
         */
        fun displayStatisticViews(
            redeemedCouponList: List<RedeemedCoupons>?,
            dates: Pair<String, String>,
            totalValue: Float?,
            bonusVoucherTotalValue: Float?
        )

        fun initView()

        fun displayCoupons(redeemedCouponList: List<RedeemedCoupons>)

        fun stopRefreshing()

        fun setPrefs(clientPrefs: Preferences)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getRedeemedCoupons(showProgressBar: Boolean)
        fun refreshRedeemedCoupons()
        fun getUserPrefs()
    }

}
