/*
 * Pairs the transaction history screen with its presenter, which attaches with database access and
 * triggers initView.
 */
package pl.selvario.enspectme.app.ui.view.main.transaction_history

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView

interface TransactionHistoryContract {
    interface Presenter : BaseDbPresenter<View>
    interface View : BaseView {
        fun initView()
    }
}
