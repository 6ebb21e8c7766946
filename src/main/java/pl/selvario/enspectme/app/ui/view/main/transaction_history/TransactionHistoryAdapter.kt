/*
 * Shows a nullable list of transaction history entries as RecyclerView rows, one row per entry.
 * onBindViewHolder passes each entry, and whether it is the final row, to Holder.bind. bind shows
 * or hides the optional fields, then picks the sign and colour of the points from the status code.
 * A null list shows no rows.
 */
package pl.selvario.enspectme.app.ui.view.main.transaction_history

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.transaction_history_item.view.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.inflate
import pl.selvario.enspectme.domain.methods.response.TransactionHistory

class TransactionHistoryAdapter(private var transactionHistory: List<TransactionHistory>? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(parent.inflate(R.layout.transaction_history_item, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so bind is never asked for a position in it.
        return transactionHistory?.size ?: 0
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates Holder. isLast compares the
     * position with size minus one: with 3 entries, only position 2 is last.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Holder).bind(transactionHistory?.get(position), position == (transactionHistory?.size ?: 0) - 1)
    }


    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TransactionHistory?, isLast: Boolean) {
            // Rows are recycled, so both branches set visibility explicitly. Without the GONE
            // branch, a reused row would keep showing the previous entry's location.
            item?.locationName?.let {
                itemView.tvLocationName.text = it
                itemView.tvLocationName.visibility = View.VISIBLE
            } ?: run {
                itemView.tvLocationName.visibility = View.GONE
            }

            itemView.tvDate.text = item?.date

            item?.message?.let {
                itemView.tvMessage.text = it
                itemView.tvMessage.visibility = View.VISIBLE
            } ?: run {
                itemView.tvMessage.visibility = View.GONE
            }

            val tvPoints = itemView.tvPoints
            // Status 1 uses the plus string and colour, and status 2 the minus ones. Any other
            // status, or a null item, clears the text.
            when (item?.status) {
                1 -> {
                    tvPoints.formatText(R.string.points_history_plus, item.points)
                    tvPoints.setTextColor(ContextCompat.getColor(tvPoints.context, R.color.history_transaction_plus))
                }
                2 -> {
                    tvPoints.formatText(R.string.points_history_minus, item.points)
                    tvPoints.setTextColor(ContextCompat.getColor(tvPoints.context, R.color.history_transaction_minus))
                }
                else -> tvPoints.text = ""
            }

            // The value is shown only when it is positive. Zero, negative or null hides the field,
            // and a shown value is formatted with the entry's currency code.
            item?.value?.takeIf { it > 0 }?.let {

                itemView.tvValue.formatText(
                    R.string.s_s,
                    it,
                    item.currencyCode
                )
                itemView.tvValue.visibility = View.VISIBLE
            } ?: run {
                itemView.tvValue.visibility = View.GONE
            }



            // INVISIBLE hides the last row's separator but keeps its space, so every row keeps the
            // same height.
            itemView.vSeparator.visibility = if (isLast) View.INVISIBLE else View.VISIBLE

        }

    }
}
