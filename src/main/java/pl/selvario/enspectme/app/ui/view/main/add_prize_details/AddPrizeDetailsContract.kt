/*
 * Pairs a screen showing a loyalty guest's details with a database-backed presenter that loads
 * that guest by numeric ID.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize_details

import java.text.ParseException

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

interface AddPrizeDetailsContract {
    interface View : BaseView {
        fun initView()
        /**
         * The view receives the loaded guest details here, and implementations may throw
         * ParseException while filling them in.
         */
        @Throws(ParseException::class)
        fun initUserDetails(user: GetLoyaltyGuestDetails)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getLoyaltyGuestData(loyaltyGuestID: Long)
    }
}
