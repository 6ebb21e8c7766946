/*
 * Declares the account-guid login step's contract: the presenter loads locations for a guid and
 * the stored preferences, and the view shows guid errors, toggles the next button, prefills
 * preferences and opens the location screen.
 */
package pl.selvario.enspectme.app.ui.view.login.account_guid

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.Preferences

interface LoginAccountGuidContract {
    interface Presenter: BaseDbPresenter<View> {
        fun getLocationList(guid: String)
        fun getPreferences()
    }

    interface View: BaseView {
        fun initView()
        /**
         * The status picks which error text the view shows.
         */
        fun isIncorrectAccountGuidErrorVisible(isVisible: Boolean, status: Int)
        fun displayLocationFragment(accountGuid: String, locationList: List<ModelLocation>)
        fun enabledBtnNext(enabled: Boolean)
        fun displayPreferences(preferences: Preferences)
    }
}
