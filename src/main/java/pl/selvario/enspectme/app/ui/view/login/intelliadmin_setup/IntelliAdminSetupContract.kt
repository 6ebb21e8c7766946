/*
 * Contract for the setup screen: the view can return to GUID entry, and the presenter saves
 * hardware for a client id.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_setup

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView

interface IntelliAdminSetupContract {
    interface View : BaseView {

        fun initView()
        fun displayAccountGuidFragment()
    }
    interface Presenter : BaseDbPresenter<View> {
        fun saveHardware(intelliAdminClientId: Int)
    }
}
