/*
 * Shows the orders fetched by OrdersListPresenter in a RecyclerView and opens an order's details
 * on tap. Its second item callback opens OrdersListDialogFragment, whose callbacks come back here
 * for printing, invoices, accounting notes and printer setup. The presenter is created in
 * onViewCreated and pushes results back through setDeliveryTypes, setAccountID, displayOrders and
 * openFile. Two fields keep state across screen switches: position holds the scroll index to
 * restore, and orderID, taken from the arguments, makes displayOrders open that order's details as
 * soon as the list arrives.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.order_details.OrderDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.printers.PrintersFragment
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.FileUtils
import pl.selvario.enspectme.domain.methods.response.Order
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class OrdersListFragment : BaseApplicationFragment(), OrdersListContract.View,
    OrdersListDialogFragment.OrderItemListener,
    View.OnClickListener {

    private lateinit var presenter: OrdersListPresenter
    private var ordersList: MutableList<Order> = mutableListOf()
    private var deliveryTypes: List<String> = mutableListOf()
    /**
     * Stays 0 until the presenter calls setAccountID; it is passed to the filters screen.
     */
    private var accountID: Int = 0
    /**
     * List index to scroll back to on the next displayOrders; 0 means nothing to restore.
     */
    private var position : Int = 0
    /**
     * Id of an order to open automatically; -1 means none.
     */
    private var orderID : Int = -1


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.orders_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored id only replaces -1 when the key is present, so an instance created without
        // newInstance opens nothing.
        arguments?.let {
            if (it.containsKey(KEY_ORDER_ID)) {
                orderID = it.getInt(KEY_ORDER_ID)
            }
        }
        // presenter is lateinit, so any use of it before this assignment throws
        // UninitializedPropertyAccessException.
        presenter = OrdersListPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_orders_list)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility = View.VISIBLE
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivResetFilters).visibility = View.GONE
        // A swipe reloads with the current filters, and displayOrders turns the spinner off again.
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
            R.id.swipeRefreshLayout
        )?.setOnRefreshListener {
            presenter.getOrdersWithFilters()
        }
        presenter.getOrdersWithFilters()
        // The filter icon lives in the activity toolbar, so onClick tells clicks apart by view id.
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).setOnClickListener(this)
    }

    override fun setDeliveryTypes(deliveryTypes: List<String>) {
        this.deliveryTypes = deliveryTypes
    }

    override fun setAccountID(accountID: Int) {
        this.accountID = accountID
    }

    /**
     * Called by the presenter with the loaded orders; it hides both progress indicators, builds a
     * new adapter and then applies any pending scroll and auto-open.
     */
    override fun displayOrders(ordersList: MutableList<Order>) {
        isProgressBarVisible(false)
        requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
            R.id.swipeRefreshLayout
        )?.isRefreshing = false
        this.ordersList = ordersList
        if (ordersList.isNotEmpty()) {
            // A tap opens the details and saves the first fully visible index, so returning to the
            // list scrolls back there.
            val ordersAdapter = OrdersAdapter(requireContext(), ordersList, {
                applicationActivity.switchContent(OrderDetailsFragment.newInstance(it))
                setPositionOnRecyclerView()
            }, { order, position ->
                val newFragment = OrdersListDialogFragment.newInstance(order, this)
                newFragment.show(applicationActivity.supportFragmentManager, "order")
                applicationActivity.supportFragmentManager.executePendingTransactions()
                this@OrdersListFragment.position = position
            })
            requireView().findViewById<RecyclerView>(
                R.id.rvOrders
            )?.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = ordersAdapter
                // Stops one touch from being split across several rows, so two orders can't be
                // tapped together.
                this.setMotionEventSplittingEnabled(false);
            }

            // Example: leaving with row 7 first fully visible sets position to 7; the next load
            // scrolls to 7 and resets it to 0, so later refreshes don't jump back.
            if (position > 0) {
                requireView().findViewById<RecyclerView>(R.id.rvOrders)?.scrollToPosition(position) // scroll to previous position
                position = 0
            }

            // The id is cleared before switching so coming back to this list doesn't reopen the
            // same order; if no loaded order matches, the id stays and the next load tries again.
            if (orderID != -1) {
                ordersList.find { it.orderID == orderID }?.let {
                    resetOrderID()
                    applicationActivity.switchContent(
                        OrderDetailsFragment.newInstance(
                            it,
                        )
                    )
                }
            }
        } else {
            // An empty result clears the shown list and drops any pending order id, since there
            // is nothing to open.
            requireView().findViewById<RecyclerView>(R.id.rvOrders)?.adapter = null
            resetOrderID()
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // The id is compared against pl.selvario.enspectme.R, not the imported app R.
            pl.selvario.enspectme.R.id.ivFilter -> {
                // Leaving for the filters clears any pending auto-open, hides the toolbar filter
                // icon and saves the scroll index.
                resetOrderID()
                applicationActivity.switchContent(
                    OrdersListFiltersFragment.newInstance(
                        accountID
                    )
                )
                applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter)?.visibility =
                    View.GONE
                setPositionOnRecyclerView()
            }
        }
    }

    /**
    *  Method is responsible for clearing orderID
    */
    private fun resetOrderID() {
        // The arguments are updated too, because onViewCreated reads them again whenever the view
        // is recreated.
        arguments?.putInt(KEY_ORDER_ID, -1)
        this@OrdersListFragment.orderID = -1
    }

    /**
     * Called once the presenter has fetched the file, so the progress bar is hidden before opening
     * it.
     */
    override fun openFile(fileName: String) {
        isProgressBarVisible(false)
        FileUtils.openFile(applicationActivity, this, fileName, true)
    }

    override fun onPrinterSetupClick() {
        // Printer features need a non-empty eprintMeAPI server URL in the stored servers; without
        // one an alert is shown.
        if (isEprintMeApi()) {
            applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility =
                View.GONE
            applicationActivity.switchContent(PrintersFragment())
        } else {
            showAlert(
                getString(R.string.kSSCodeErrorOccured),
                getString(R.string.please_contact_administrator)
            )
        }
    }

    override fun onPrintAllVouchersClick(orderID: Int?) {
        if (isEprintMeApi()) {
            // A null orderID prints nothing.
            orderID?.let { presenter.printAllQRCodes(it) }
        } else {
            showAlert(
                getString(R.string.kSSCodeErrorOccured),
                getString(R.string.please_contact_administrator)
            )
        }
    }

    override fun onInvoiceClick(guid: String) {
        presenter.getFile(guid)
    }

    override fun onAccountingNoteClick(guid: String) {
        presenter.getFile(guid)
    }

    /**
     * True only when the eprintMeAPI entry exists and its URL is neither null nor empty.
     */
    private fun isEprintMeApi() = !SharedPrefsUtils().readServers(requireContext()).api["eprintMeAPI"]?.url.isNullOrEmpty()

    /**
     * Applies the flag to the view and, recursively, to every descendant.
     */
    private fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child: View = view.getChildAt(i)
                setViewAndChildrenEnabled(child, enabled)
            }
        }
    }

    private fun showAlert(
        title: String,
        description: String,
        positiveButtonText: String ?= null,
        isCancelable: Boolean = true,
        onClick: (() -> Unit)? = null
    ) {
        // The settings layout and all its children are disabled while the dialog shows.
        setViewAndChildrenEnabled(requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutSettings), false)
        showAlertDialog {
            // view? is used because the fragment's view may be gone by the time the dialog is
            // dismissed; the layout is re-enabled only if it still exists.
            builder.setOnDismissListener {
                view?.findViewById<ConstraintLayout>(R.id.constraintLayoutSettings)?.let { setViewAndChildrenEnabled(it, true) }
            }
            setTitle(title)
            setDescription(description)
            // With no button text, the positive button is hidden, so the dialog can only be
            // dismissed or cancelled.
            positiveButtonText?.let {
                positiveButton(it) {
                    onClick?.invoke()
                }
            } ?: run {
                setPositiveButtonVisibility(false)
            }
            cancelable = isCancelable
        }
    }

    /**
    *  Stores the first completely visible item position of the RecyclerView
    */
    private fun setPositionOnRecyclerView() {
        val layoutManager =  requireView().findViewById<RecyclerView>(R.id.rvOrders)?.layoutManager
        layoutManager?.let {
            // The cast relies on displayOrders having set a LinearLayoutManager. The call gives
            // RecyclerView.NO_POSITION (-1) when no row is fully visible, and -1 fails the
            // position > 0 check, so no scroll follows.
            position = (it as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
    }

    companion object {
        /**
         * A fresh instance is created only to read its simple name.
         */
        val TAG: String = OrdersListFragment().getSimpleName()
        private const val KEY_ORDER_ID = "KEY_ORDER_ID"

        /**
        *  Returns a newInstance of OrdersListFragment with orderID
        *
        * @param orderID
        */
        fun newInstance(orderID: Int)  = OrdersListFragment().apply {
            // The id stored here is read back in onViewCreated and drives the auto-open in
            // displayOrders.
            arguments = bundleOf(KEY_ORDER_ID to orderID)
        }
    }

}
