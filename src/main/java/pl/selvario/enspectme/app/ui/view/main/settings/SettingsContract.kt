/*
 * Declares the settings screen's view and presenter pair, with BaseDbPresenter binding the
 * presenter to this View type so that presenter results reach the screen through the view methods
 * below.
 */
package pl.selvario.enspectme.app.ui.view.main.settings

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto

interface SettingsContract {
    interface View : BaseView {
        fun initView()
        fun readServers()
        fun clearServers()
        fun displayStartActivity()
        fun setupEprintMe()
        /**
         * The printer list is nullable, so an implementation must handle a missing list as well as
         * an empty one.
         */
        fun setPrinters(printers: List<GetPrintersItemResDto>?)
        fun checkDataIntegrity(
            accountGuid: String,
            webApiInstanceList: List<ApiWebInstanceData>,
            intelliAdminClientId: Int
        )
    }

    interface Presenter : BaseDbPresenter<View> {
        fun resetDevice()
        fun getClient(guid: String)
        fun getPrinters()
        fun refreshCoupons()
        fun refreshPrizes()
    }
}
