/*
 * Pairs a presenter and a view for one prize screen: the presenter takes requests to load guest
 * loyalty data, look up a prize and redeem points, and the view takes callbacks that show the
 * guest, the prize and the follow-up details.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults
import pl.selvario.enspectme.model.ui.model.Prizes
import java.text.ParseException

interface AddPrizeContract {
    interface Presenter : BaseDbPresenter<View> {
        fun redeemPoints(prize: Prizes, guestId: Long)

        fun getPrizeById(prizeID: Int)

        fun getLoyaltyGuestData(loyaltyGuestID: Long)
    }

    interface View : BaseView {
        fun initView()

        fun initPrize(prize: Prizes)

        fun displayPrizeDetails(loyaltyGuestID: Long, prizeName: String?, prizeDescription: String?)

        /**
         * Declared for Java callers, who must handle a ParseException while the guest details are
         * shown.
         */
        @Throws(ParseException::class)
        fun initUserDetails(user: GetLoyaltyGuestDataResults)
    }
}
