/*
 * Pairs a view and a presenter for the add-points screen. The presenter loads a loyalty guest by
 * ID and records a transaction for it. It reports back through initUserDetails and
 * displayTransactionDetails.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points

import java.text.ParseException

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

interface AddPointsContract {

    interface View : BaseView {
        fun initView()

        @Throws(ParseException::class)
        fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String)

        fun displayTransactionDetails(addedPoints: Int)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getLoyaltyGuestData(loyaltyGuestID: Long)
        fun addTransaction(transactionValue: Float, loyaltyGuestID: Long)
    }
}
