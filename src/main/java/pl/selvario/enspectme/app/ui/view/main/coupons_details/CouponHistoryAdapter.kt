/*
 * Binds a list of VoucherItemHistory entries to rows inflated from voucher_history_item, one row
 * per entry, shown in list order. Each row shows the date, value and description. A section title
 * appears only on entries flagged as first in their section, and historyType picks its text. Taps
 * and long presses pass the row's entry to the optional callbacks.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.VoucherItemHistory

/**
 * The same list backs both getItemCount and onBindViewHolder, so positions always fall within its
 * size.
 */
class CouponHistoryAdapter(val ctx: Context, private var couponsHistoryItems: List<VoucherItemHistory>, private val onClick: ((VoucherItemHistory) -> Unit)? = null, private val onLongClick: ((VoucherItemHistory) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val v = LayoutInflater.from(ctx).inflate(
            R.layout.voucher_history_item,
            parent,
            false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(couponsHistoryItems[position], onClick, onLongClick)
    }

    override fun getItemCount(): Int {
        return couponsHistoryItems.size
    }

    /**
     * Inner, so bind can reach the adapter's ctx to look up the section title strings.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(historyItem: VoucherItemHistory, onClick: ((VoucherItemHistory) -> Unit)?, onLongClick: ((VoucherItemHistory) -> Unit)?) {
            itemView.findViewById<TextView>(R.id.tvDate)?.text = historyItem.insertDate
            itemView.findViewById<TextView>(R.id.tvPoints)?.text = "${historyItem.value}"
            itemView.findViewById<TextView>(R.id.tvUserDetails)?.text = historyItem.valueDescription

            // Only the first item of a section shows the section header
            if(historyItem.isFirstInSection)
            {
            // historyType 1 gives the purchases title, and any other value, such as 0 or 2, gives
            // the redemption title.
            itemView.findViewById<TextView>(R.id.tvSectionTitle)?.let { textView ->
                textView.text = when (historyItem.historyType)
                {
                    1 -> ctx.getString(R.string.coupon_history_purchases)
                    else -> ctx.getString(R.string.coupon_history_redemption)
                }
                textView.visibility = View.VISIBLE
            }
            }
            else
            {
                // Rows are recycled. Clearing and hiding the title here stops a row that once held
                // a section start from keeping its header. GONE also drops the title's space from
                // the layout.
                itemView.findViewById<TextView>(R.id.tvSectionTitle)?.let { textView ->
                 textView.text = ""
                 textView.visibility = View.GONE


                }
            }
            // Listeners are set again on every bind, so they hold the entry now shown and not one
            // from an earlier binding.
            itemView.setOnClickListener {
                onClick?.invoke(historyItem)
            }

            itemView.setOnLongClickListener {
                onLongClick?.invoke(historyItem)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire when the finger is released.
                return@setOnLongClickListener true
            }
        }
    }
}
