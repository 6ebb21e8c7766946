/*
 * Defines the contract for the screen shown after points are added: the presenter loads a loyalty
 * guest by ID, and the view receives the guest's details.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points_details

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

interface AddPointsDetailsContract {

    interface View : BaseView {
        fun initView()
        fun initUserDetails(user: GetLoyaltyGuestDetails)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getLoyaltyGuestData(loyaltyGuestID: Long)
    }
}
