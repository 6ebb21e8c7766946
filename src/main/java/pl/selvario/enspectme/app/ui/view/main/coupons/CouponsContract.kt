/*
 * Defines the contract between the coupons screen and its presenter: the presenter loads or
 * refreshes coupons and loyalty guest data, and the view displays them and stops refreshing.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Coupons

interface CouponsContract {

	interface View : BaseView {
        fun initView()
        fun displayCoupons(couponList: List<Coupons>)
        fun stopRefreshing()
	}

    interface Presenter : BaseDbPresenter<View> {
		fun getCoupons(showProgressBar: Boolean)
        fun getLoyaltyGuestData(loyaltyGuestID: Int)
        fun refreshCoupons()
	}
}
