/*
 * Contract for the GUID entry screen: the view shows errors, toggles the next button and opens
 * setup with the instances found, while the presenter checks a GUID.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_guid

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData

interface IntelliAdminGuidContract {
    interface View : BaseView {
        fun initView()
        /**
         * The status is shown with the error; the presenter passes the server status or 406.
         */
        fun isIncorrectAccountGuidErrorVisible(isVisible: Boolean, status: Int = 0)
        fun enabledBtnNext(enabled: Boolean)
        fun displayIntelliAdminSetupFragment(accountGuid: String, webApiInstanceList: List<ApiWebInstanceData>, intelliAdminClientId: Int)
    }
    interface Presenter : BaseDbPresenter<View> {
        fun getClient(guid: String)
    }
}
