/*
 * Shows a list of orders in a RecyclerView that mixes section header rows with order rows. Both
 * getItemViewType and onBindViewHolder pick the row kind from each order's isSection flag. A
 * header gets the voucher_item layout and ViewHolderSection, and any other order gets order_item
 * and ViewHolder. Order rows build their summary line through getOrderDetails and pass taps to the
 * optional constructor callbacks.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.domain.methods.response.Order

class OrdersAdapter(
    private val context: Context,
    private var ordersList: MutableList<Order>,
    private val onClick: ((Order) -> Unit)? = null,
    private val onLongClick: ((Order, Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kind codes are returned by getItemViewType and read back in onCreateViewHolder, where
     * any code other than VIEW_TYPE_SECTION gets an order row.
     */
    private val VIEW_TYPE_SECTION = 1
    private val VIEW_TYPE_ORDER = 2

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(
            order: Order?,
            onClick: ((Order) -> Unit)?,
            onLongClick: ((Order, Int) -> Unit)?
        ) {
            order?.let {
                if (order.orderNumber != null) {
                    // INVISIBLE rather than GONE keeps the note's space in the layout, so the rest
                    // of the row does not shift.
                    itemView.findViewById<TextView>(R.id.tvAccountingNote).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvAccountingNote).text =
                        order.orderNumber
                } else {
                    itemView.findViewById<TextView>(R.id.tvAccountingNote).visibility =
                        View.INVISIBLE
                }

                // A non-empty text value takes priority. Only when it is null or empty is the
                // numeric orderValue shown, formatted with a PLN suffix through R.string.s_s. With
                // neither value, the field is hidden.
                if (order.value.isNullOrEmpty() && order.orderValue != null) {
                    itemView.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvValue).formatText(
                        R.string.s_s,
                        order.orderValue.toString(), "PLN"
                    )
                } else if (order.value.isNullOrEmpty().not()) {
                    itemView.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvValue).text = order.value
                } else {
                    itemView.findViewById<TextView>(R.id.tvValue).visibility = View.INVISIBLE
                }

                itemView.findViewById<TextView>(R.id.tvDetails).text = getOrderDetails(order)
                // Listeners are set again on every bind so that a recycled view does not keep the
                // callbacks of the order it showed before.
                itemView.setOnClickListener {
                    onClick?.invoke(order)
                }

                itemView.setOnLongClickListener {
                    // adapterPosition is read when the press happens, not at bind time, and
                    // returning true marks the long press as consumed.
                    onLongClick?.invoke(order, adapterPosition)
                    true
                }
            }
        }
    }

    private inner class ViewHolderSection(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(order: Order?) {
            // Header rows show only the order's paymentDate as their title.
            order?.paymentDate?.let {
                val existingPrice = itemView.findViewById<TextView>(R.id.tvVoucherTitle)
                existingPrice.text = it
            }
        }
    }

    /**
     * For delivery "Courier", 2 vouchers, 3 services and a bonus voucher, this gives "Courier •
     * <vouchers> 2, <services> 3 • <bonus>". Missing parts are skipped, and with no delivery name
     * the text starts with " • ".
     */
    private fun getOrderDetails(order: Order): String {
        var details = ""

        order.deliveryServiceName?.let { deliveryServiceName ->
            details = deliveryServiceName
        }

        // Services follow the vouchers; without vouchers they are listed on their own
        order.vouchersAmount?.run {
            details += " • ${context.getString(R.string.orders_vouchers)} $this"
            order.servicesAmount?.let {
                details += ", ${context.getString(R.string.orders_services)} $it"
            }
        } ?: order.servicesAmount?.let {
            details += " • ${context.getString(R.string.orders_services)} $it"
        }

        if (order.isBonusVoucher) {
            details += " • ${context.getString(R.string.orders_bonus)}"
        }

        return details
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SECTION) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.voucher_item, parent, false)
            ViewHolderSection(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.order_item, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * The cast holds only because getItemViewType used the same isSection flag when the holder was
     * created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (ordersList[position].isSection) {
            (holder as ViewHolderSection).bind(ordersList[position])
        } else {
            (holder as ViewHolder).bind(ordersList[position], onClick, onLongClick)
        }
    }

    override fun getItemCount(): Int = ordersList.size
    override fun getItemViewType(position: Int): Int =
        if (ordersList[position].isSection) VIEW_TYPE_SECTION else VIEW_TYPE_ORDER

}
