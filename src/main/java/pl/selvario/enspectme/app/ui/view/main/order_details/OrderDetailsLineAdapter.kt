/*
 * Shows the lines of one order in a RecyclerView, one row per Order.OrderLineList, using the
 * order_line_item layout. onCreateViewHolder inflates a row, onBindViewHolder passes the line at
 * that position and the optional click callback to the inner ViewHolder, and bind fills in the
 * quantity, the voucher or service summary, the name and the value. The context provides the
 * inflater and every format string, and the constructor's currency name is added after every
 * value.
 */
package pl.selvario.enspectme.app.ui.view.main.order_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.Order

/**
 * With no onClick given, tapping a row does nothing. Rows follow the order of orderLineList.
 */
class OrderDetailsLineAdapter(private val context: Context,
                              private var currencyName: String,
                              private var orderLineList: List<Order.OrderLineList>,
                              private val onClick: ((Order.OrderLineList) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(R.layout.order_line_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder,
     * whatever the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OrderDetailsLineAdapter.ViewHolder).bind(orderLineList[position], onClick)
    }

    override fun getItemCount(): Int {
        return orderLineList.size
    }

    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(orderLine: Order.OrderLineList?, onClick: ((Order.OrderLineList) -> Unit)?) {
            // Rows are recycled, so any view an earlier bind hid is made visible again before this
            // line decides what to hide.
            itemView.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvVoucherQuantity).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvVoucherLineItems).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvVoucherName).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvVoucherValue).visibility = View.VISIBLE

            if (orderLine?.voucherQuantity != null) {
                itemView.findViewById<TextView>(R.id.tvVoucherQuantity).text = String.format(
                        context.getString(R.string.order_details_quantity), orderLine.voucherQuantity)
            } else {
                // INVISIBLE rather than GONE keeps the space the quantity would take in the
                // layout.
                itemView.findViewById<TextView>(R.id.tvVoucherQuantity)?.visibility = View.INVISIBLE
            }
            // The summary starts with a label line. It is the voucher label, or the service label
            // when the line has an additional service type.
            var voucherSB = context.getString(R.string.order_details_voucher) + "\n"
            if (orderLine?.additionalServiceType != null) {
                voucherSB = context.getString(R.string.order_details_service) + "\n"
            }

            if (orderLine?.orderLineItem != null) {
                // voucher numbers of the first four items, bonus vouchers are only counted
                val list = orderLine.orderLineItem?.take(4)?.filter { !it.isBonusVoucher!! }
                // The ", " separator is skipped after the last voucher. Index 3 exists only when none of
                // the first four items is a bonus voucher, so "..." is appended only then, if more items follow.
                list!!.forEachIndexed { index, orderLineItem ->
                    voucherSB += orderLineItem.voucherNumber
                    if (index != list.size - 1) voucherSB += ", "
                    else {
                        if (index == 3 && orderLine.orderLineItem!!.size > 4)
                            voucherSB += "..."
                    }
                }
                // Bonus vouchers are counted over all items, not only the first four. For example,
                // items A, bonus, C give "A, C" and then a bonus line formatted with 1.
                val bonusCounter = orderLine.orderLineItem!!.count { it.isBonusVoucher!! }
                if (bonusCounter > 0) {
                    val bonusVoucherStr = String.format(context.getString(R.string.order_details_bonus), bonusCounter)
                    voucherSB += "\n $bonusVoucherStr"
                }
                itemView.findViewById<TextView>(R.id.tvVoucherLineItems).text = voucherSB
            } else {
                // With no items, a service line still shows its label on its own, while a plain
                // voucher line hides the summary.
                if (orderLine?.additionalServiceType == null) {
                    itemView.findViewById<TextView>(R.id.tvVoucherLineItems).visibility = View.GONE
                }
                if (voucherSB.isNotEmpty()) itemView.findViewById<TextView>(R.id.tvVoucherLineItems).text = voucherSB
                else itemView.findViewById<TextView>(R.id.tvVoucherLineItems).visibility = View.GONE
            }

            if (orderLine?.voucherName != null) {
                itemView.findViewById<TextView>(R.id.tvVoucherName).text = orderLine.voucherName
            } else {
                itemView.findViewById<TextView>(R.id.tvVoucherName).visibility = View.INVISIBLE
            }

            if (orderLine?.totalValue != null) {
                // A zero total hides the whole row, though its value text is still filled in.
                if (orderLine.totalValue == 0f) itemView.visibility = View.GONE
                // The value is rounded to two decimals in the default locale's format, so 12.5f
                // becomes "12.50". It is then joined with the currency name through the s_s
                // string.
                itemView.findViewById<TextView>(R.id.tvVoucherValue).text = String.format(context.getString(R.string.s_s), String.format("%.2f", orderLine.totalValue), currencyName)

            } else {
                itemView.findViewById<TextView>(R.id.tvVoucherValue).visibility = View.INVISIBLE

            }

            // Each bind replaces the listener left by the row's previous line.
            itemView.setOnClickListener { onClick?.invoke(orderLine!!) }
        }
    }

}
