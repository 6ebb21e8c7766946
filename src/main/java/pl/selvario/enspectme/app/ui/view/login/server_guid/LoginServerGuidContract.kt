/*
 * Defines the contract between the server code login screen and its presenter. The presenter loads
 * stored preferences and checks entered codes, then calls back into the view to show the results.
 */
package pl.selvario.enspectme.app.ui.view.login.server_guid

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Preferences

interface LoginServerGuidContract {
    interface View : BaseView {
        fun initView()
        fun displayPreferences(preferences: Preferences)
        fun isIncorrectServerGuidErrorVisible(isVisible: Boolean)
        fun displayAccountGuidFragment(guid: String)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getServerGuid()
        fun checkGuidExist(guid: String)
    }
}
