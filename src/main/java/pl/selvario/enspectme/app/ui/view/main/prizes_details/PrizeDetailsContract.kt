/*
 * Pairs the prize details screen with its presenter, where the presenter loads one prize by id
 * from the database and the view shows it.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes_details

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Prizes

interface PrizeDetailsContract {
    interface View : BaseView {
        fun initView()
        fun displayPrize(prize: Prizes)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getPrizeDetails(prizeID: Int)
    }
}
