/*
 * Pairs the forms screen with its presenter: the presenter fetches forms and loyalty guest data,
 * and the view draws the list and ends pull-to-refresh.
 */
package pl.selvario.enspectme.app.ui.view.main.forms

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.ActiveSurvey

class FormsContract {
    interface View: BaseView {
        fun initView()
        fun displayForms(activeSurveyList: List<ActiveSurvey>)
        fun stopRefreshing()
    }

    interface Presenter: BaseDbPresenter<View> {
        fun getLoyaltyGuestData(loyaltyGuestID: Int)
        /**
         * The fragment passes true for the first load and false for a swipe refresh.
         */
        fun getForms(isProgressBarVisible: Boolean)
    }
}
