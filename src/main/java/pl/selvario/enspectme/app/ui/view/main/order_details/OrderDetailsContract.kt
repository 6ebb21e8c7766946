/*
 * Pairs the order details view with its presenter: the presenter is built on a database-backed
 * base and fetches an order by order and account ID, and the view renders that order with a
 * currency name.
 */
package pl.selvario.enspectme.app.ui.view.main.order_details

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.Order

interface OrderDetailsContract {

    interface View : BaseView {
        fun initView()
        fun initOrderDetailsViews(orderDetails: Order, currencyName: String)

    }

    interface Presenter : BaseDbPresenter<View> {
        fun getOrderDetails(orderID: Int, accountID: Int)
    }
}
