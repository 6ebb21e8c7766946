package pl.selvario.enspectme.app.ui.view.main.use_points_details

import java.text.ParseException

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

/**
 * This specifies the contract between the view and the presenter.
 */
interface UsePointsDetailsContract {

    /**
     * initUserDetails is declared to throw ParseException, so callers must handle it.
     */
    interface View : BaseView {

        /**
         * Initializes all necessary views.
         */
        fun initView()

        /**
         * Shows user data.
         *
         * @throws ParseException
         */
        @Throws(ParseException::class)
        fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String)

    }

    /**
     * The fragment attaches this presenter with itself, a context and the activity database, then
     * passes its argument ID to getLoyaltyGuestData.
     */
    interface Presenter : BaseDbPresenter<View> {

    /**
     * Get user data from given [Long] ID.
     */
        fun getLoyaltyGuestData(loyaltyGuestID: Long)

    }

}
