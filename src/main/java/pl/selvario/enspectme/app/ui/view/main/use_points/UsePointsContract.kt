/*
 * Declares the two sides of the use-points screen: a view that sets itself up, shows guest details
 * with a currency name and opens prize details, and a database-backed presenter that loads guest
 * data and exchanges points.
 */
package pl.selvario.enspectme.app.ui.view.main.use_points

import java.text.ParseException

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

interface UsePointsContract {
    interface View : BaseView {
        fun initView()
        @Throws(ParseException::class)
        fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String)
        fun displayPrizeDetails(loyaltyGuestID: Long, points: Long, discount: Long)
    }

    interface Presenter :
        BaseDbPresenter<View> {
        fun getLoyaltyGuestData(loyaltyGuestID: Long)
        fun exchangePoints(points: Long, guestId: Long)
    }
}
