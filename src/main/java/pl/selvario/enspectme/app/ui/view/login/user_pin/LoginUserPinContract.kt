/*
 * Contract for PIN login. The presenter logs a user in against a server, location and account. The
 * view can show or hide a PIN error.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView

interface LoginUserPinContract {

    interface View: BaseView {
        fun initView()
        /**
         * Carries the visibility flag together with the status value that accompanies the error.
         */
        fun isIncorrectAccountPinErrorVisible(isVisible: Boolean, status: Int)
        fun displayMainScreen()
    }

    interface Presenter : BaseDbPresenter<View> {
        fun loginUser(serverGuid: String, locationId: Int, locationName: String, currencyName: String, accountGuid: String, userPin: String)
    }

}
