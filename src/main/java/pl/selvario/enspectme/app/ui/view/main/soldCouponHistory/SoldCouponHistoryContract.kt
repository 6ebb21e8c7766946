/*
 * Declares the sold coupon history view and presenter pair: getVoucherDetails takes a voucher item
 * id, and displayVoucherDetails receives a details result with a currency string.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCouponHistory

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.VoucherItemGetDetailsByIdResult

interface SoldCouponHistoryContract {
    interface View : BaseView {
        fun initView()
        fun displayVoucherDetails(voucher: VoucherItemGetDetailsByIdResult, currency: String)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getVoucherDetails(voucherItemID: Int)
    }
}
