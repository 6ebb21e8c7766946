/*
 * Declares the two sides of the sold coupons screen. View takes preferences, statistics, coupon
 * lists and refresh state. Presenter, attached to a View through BaseDbPresenter, loads
 * preferences and redeemed coupons, refreshes them and prints a list of coupons.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences

interface SoldCouponsContract {
    interface View : BaseView {
        fun initView()
        fun setPrefs(clientPrefs: Preferences?)
        /**
         * dates carries two strings, and either total may be null.
         */
        fun displayStatisticViews(
            generatedCouponList: List<GeneratedCoupons>?,
            dates: Pair<String, String>,
            totalValue: Float?,
            bonusVoucherTotalValue: Float?
        )
        fun displayCoupons(redeemedCouponList: List<GeneratedCoupons>, coupons: List<Coupons>)
        fun stopRefreshing()
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getUserPrefs()
        /**
         * The flag chooses whether a progress bar is shown while loading.
         */
        fun getRedeemedCoupons(showProgressBar: Boolean)
        fun printCoupon(generatedCoupons: List<GeneratedCoupons>)
        fun refreshGeneratedCoupons(showProgress: Boolean)
    }
}
