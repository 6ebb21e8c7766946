/*
 * Declares the presenter and view pair for the location login screen. The view receives the stored
 * preferences and then the location list with its account GUID.
 */
package pl.selvario.enspectme.app.ui.view.login.location

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.Preferences

interface LoginLocationContract {

    interface Presenter : BaseDbPresenter<View> {
        fun getPreferences()
    }

    interface View : BaseView {
        fun initView()
        fun displayPreferences(preferences: Preferences)
        fun displayLocationFragment(
            locationList: List<ModelLocation>,
            accountGuid: String
        )
    }
}
