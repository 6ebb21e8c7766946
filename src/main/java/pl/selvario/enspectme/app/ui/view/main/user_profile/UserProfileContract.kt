/*
 * Declares the user profile screen contract: a presenter request that loads data for a loyalty
 * guest id, and view callbacks that set up the screen, show loaded results with a location name,
 * or report an error.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import java.text.ParseException
import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults

interface UserProfileContract {
    interface View : BaseView {

        fun initView()

        /**
         * Java callers must handle the declared ParseException.
         */
        @Throws(ParseException::class)
        fun initUserDetails(data: GetLoyaltyGuestDataResults, locationName: String)

        fun onError()
    }

    interface Presenter : BaseDbPresenter<View> {

        fun getLoyaltyGuestData(loyaltyGuestID: Long)
    }
}
