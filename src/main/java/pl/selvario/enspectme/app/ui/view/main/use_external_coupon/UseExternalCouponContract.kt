/*
 * Declares the contract for redeeming external vouchers and parking tickets by code; the view
 * switches its display once redemption succeeds.
 */
package pl.selvario.enspectme.app.ui.view.main.use_external_coupon

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView

/**
 * Contract between View and Presenter
 */

interface UseExternalCouponContract {
    interface Presenter: BaseDbPresenter<View> {
            fun redeemCoupon(voucherCode: String)
            fun redeemParkingVoucher(ticketCode: String)
    }

    interface View: BaseView {
        fun initView()
        fun switchViewForStatus()
    }
}
