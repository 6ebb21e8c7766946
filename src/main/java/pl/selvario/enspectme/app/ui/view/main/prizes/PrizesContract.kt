/*
 * Links the prizes screen to its presenter: the presenter loads prizes, optionally with a progress
 * bar, or refreshes them. The view receives vouchers and prizes as separate lists and a signal to
 * stop refreshing.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.Vouchers

interface PrizesContract {

    interface View : BaseView {

        fun initView()
        fun displayPrizes(
            voucherList: List<Vouchers>,
            prizesList: List<Prizes>
        )

        fun stopRefreshing()
    }

    interface Presenter : BaseDbPresenter<View> {

        fun refreshPrizes()

        fun getPrizes(showProgressBar: Boolean)

    }
}
