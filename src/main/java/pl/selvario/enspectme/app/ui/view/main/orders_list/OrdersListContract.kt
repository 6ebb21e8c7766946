/*
 * Defines the presenter and view pair for the orders list. The presenter loads filtered orders,
 * files and QR code printing, and the view receives orders, delivery types, files to open and the
 * account ID.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.Order

interface OrdersListContract {

    interface Presenter : BaseDbPresenter<View> {
        fun getOrdersWithFilters()
        fun getFile(guid: String)
        fun printAllQRCodes(orderID: Int)
    }

    interface View : BaseView {
        fun initView()
        fun displayOrders(ordersList: MutableList<Order>)
        fun setDeliveryTypes(deliveryTypes: List<String>)
        fun openFile(fileName: String)
        fun setAccountID(accountID: Int)
    }
}
