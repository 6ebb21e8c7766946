/*
 * Contract between the splash view and presenter: the presenter fetches a client by GUID, then
 * asks the view to check data integrity or read servers.
 */
package pl.selvario.enspectme.app.ui.view.login.splash

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData

interface SplashActivityContract {

    interface View {
        fun readServers()
        fun checkDataIntegrity(accountGuid: String, webApiInstanceList: List<ApiWebInstanceData>, intelliAdminClientId: Int)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getClient(guid: String)
    }

}
