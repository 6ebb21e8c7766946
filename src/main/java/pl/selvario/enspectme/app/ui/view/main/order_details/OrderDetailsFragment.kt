/*
 * Shows one order's details in a fragment that receives the order in its arguments as a Parceler
 * wrapper. onViewCreated unwraps the order and attaches a new OrderDetailsPresenter with the
 * context and the activity's database. initView sets the shared toolbar and asks the presenter for
 * details by the order's order and account IDs. initOrderDetailsViews fills the text views from
 * the order it is given, hiding a view when its source fields are null, and binds the order lines
 * to a RecyclerView. The order must be unwrapped before initView runs, because it is a lateinit
 * property read there.
 */
package pl.selvario.enspectme.app.ui.view.main.order_details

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
import org.parceler.Parcels
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.Order
import pl.selvario.enspectme.domain.utils.DateUtil
import java.util.Locale

class OrderDetailsFragment : BaseApplicationFragment(), OrderDetailsContract.View, View.OnClickListener {

    companion object {
        private const val ORDER = "ORDER"
        /**
         * The tag is taken from a throwaway instance created when the companion is first loaded.
         */
        val TAG: String = OrderDetailsFragment().getSimpleName()

        fun newInstance(order: Order) = OrderDetailsFragment().apply {
            arguments = bundleOf(ORDER to order)
            // This writes under the same key as bundleOf, so it replaces that entry, and the
            // bundle ends up holding the Parceler wrapper that onViewCreated unwraps.
            arguments?.putParcelable(ORDER, Parcels.wrap(order))
        }
    }

    private lateinit var presenter: OrderDetailsPresenter
    /**
     * This stays uninitialized if the arguments lack ORDER, and initView then throws
     * UninitializedPropertyAccessException when it reads it.
     */
    private lateinit var order: Order

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.order_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            if (it.containsKey(ORDER)) {
                order = Parcels.unwrap(it.getParcelable(ORDER))
            }
        }

        presenter = OrderDetailsPresenter()
        // The presenter is created on every onViewCreated, so a recreated view gets a fresh
        // presenter bound to the current context and database.
        presenter.attachView(this, requireContext(), applicationActivity.db)

    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.navigation_order_details)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.font_color
            )
        )

        // Both filter icons sit in the activity layout, not in this fragment's layout, and are
        // hidden because this screen has no filtering.
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter)?.visibility = View.GONE
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivResetFilters).visibility = View.GONE


        // Both IDs are asserted non-null, so an order passed in without either ID throws a
        // NullPointerException here.
        presenter.getOrderDetails(order.orderID!!, order.accountID!!)


    }

    override fun initOrderDetailsViews(orderDetails: Order, currency: String) {
        requireView().findViewById<ConstraintLayout>(R.id.clOrderDetails).visibility = View.VISIBLE

        // The number falls back from orderNumber to accountingNoteNumber, and the view is hidden
        // when both are null. The elvis branch also runs when tvOrderNo is not found, because the
        // inner let then yields null.
        orderDetails.orderNumber?.let {
            requireView().findViewById<TextView>(R.id.tvOrderNo)?.let { tv ->
                tv.text = it
            }
        } ?: run {
            orderDetails.accountingNoteNumber?.let {
                requireView().findViewById<TextView>(R.id.tvOrderNo)?.let { tv ->
                    tv.text = it
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tvOrderNo)?.let { tv ->
                    tv.visibility = View.GONE
                }
            }
        }

        // The stored pattern yyyy-MM-dd HH:mm:ss is reduced to a day.month.year date in the
        // default locale. The parse result is asserted non-null, so a value that parseToDate
        // cannot read throws here.
        orderDetails.paymentDate?.let {
            requireView().findViewById<TextView>(R.id.tvOrderDate).text = DateUtil.formatDate(
                DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!,
                "dd.MM.yyyy",
                Locale.getDefault()
            )
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvOrderDate).visibility = View.GONE

        }

        orderDetails.buyerEmail?.let {
            requireView().findViewById<TextView>(R.id.tvBuyerEmail)?.let { tv ->
                tv.text = it
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvBuyerEmail)?.let { tv ->
                tv.visibility = View.GONE
            }
        }

        orderDetails.deliveryServiceName?.let {
            requireView().findViewById<TextView>(R.id.tvDeliveryServiceName)?.let { tv ->
                tv.text = it
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvDeliveryServiceName)?.let { tv ->
                tv.visibility = View.GONE
            }
        }

        // One present name part is enough, and the missing part is replaced by an empty string
        // before both are formatted through R.string.s_s.
        if (orderDetails.deliveryFirstName != null || orderDetails.deliveryLastName != null) {
            requireView().findViewById<TextView>(R.id.tvDeliveryFullName)?.let { tv ->
                tv.text = String.format(
                    getString(R.string.s_s),
                    orderDetails.deliveryFirstName ?: "",
                    orderDetails.deliveryLastName ?: ""
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvDeliveryFullName)?.let { tv ->
                tv.visibility = View.GONE
            }
        }

        // The address is shown if any of its four fields is present. Its arguments go in street,
        // building number, post code and city order, and null fields become empty strings.
        if (orderDetails.deliveryStreetName != null
            || orderDetails.deliveryBuildingNumber != null
            || orderDetails.deliveryCity != null
            || orderDetails.deliveryPostCode != null
        ) {
            requireView().findViewById<TextView>(R.id.tvDeliveryAddress)?.let { tv ->
                tv.text = String.format(
                    getString(R.string.order_details_delivery_address),
                    orderDetails.deliveryStreetName ?: "",
                    orderDetails.deliveryBuildingNumber ?: "",
                    orderDetails.deliveryPostCode ?: "",
                    orderDetails.deliveryCity ?: ""
                )
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvDeliveryAddress).visibility =
                View.GONE

        }

        // The %.2f format uses the default locale, so a value of 12.5 shows as 12.50 or 12,50
        // depending on the device. The result is then paired with the currency through
        // R.string.s_s.
        orderDetails.orderValue?.let {
            requireView().findViewById<TextView>(R.id.tvOrderValue)?.let { tv ->
                tv.text = String.format(
                    getString(
                        R.string.s_s,
                        String.format("%.2f", orderDetails.orderValue),
                        currency
                    )
                )
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvOrderValue)?.let { tv ->
                tv.visibility = View.GONE
            }
        }

        orderDetails.orderLineList?.let {
            // The click callback is empty, so tapping a line does nothing. When orderLineList is
            // null, the RecyclerView is left unbound.
            val adapter = OrderDetailsLineAdapter(
                requireContext(),
                currency,
                it
            ) { }

            requireView().findViewById<RecyclerView>(R.id.rvOrderDetailsLine)?.let { rv ->
                rv.run {
                    layoutManager = LinearLayoutManager(context)
                    this.adapter = adapter
                    // Turning off motion event splitting stops simultaneous touches from being
                    // dispatched to different line rows.
                    setMotionEventSplittingEnabled(false)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }
}
