/*
 * Binds a list of voucher history entries to rows of sold_coupon_history_item, one row per entry
 * in list order. Each row shows the entry's insert date and its value formatted to two decimals
 * with the currency appended. It also shows a line joining the user login and the location name.
 * The type given at construction sets the value's sign for every row.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCouponHistory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.VoucherItemHistoryDto

class SoldCouponHistoryAdapter(
    private val context: Context,
    private var voucherItemHistoryDto: List<VoucherItemHistoryDto>,
    private val currency: String,
    private val type: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.sold_coupon_history_item, parent, false)
        return ViewHolder2(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder2).bind(voucherItemHistoryDto[position])
    }

    override fun getItemCount(): Int {
        return voucherItemHistoryDto.size
    }

    private inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(voucherItemHistoryDto: VoucherItemHistoryDto?) {
            voucherItemHistoryDto?.insertDate?.let {
                itemView.findViewById<TextView>(R.id.tvDate)?.text = it
            }
            // Type 1 shows the value as it is and type 2 prefixes a minus, so 12.5 with currency
            // PLN gives 12.50PLN or -12.50PLN. Any other type leaves tvValue untouched, keeping
            // whatever a recycled row held.
            when (type) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.tvValue)?.text = "${String.format("%.2f", voucherItemHistoryDto?.value)}${currency}"
                }

                2 -> {
                    itemView.findViewById<TextView>(R.id.tvValue)?.text = "-${String.format("%.2f", voucherItemHistoryDto?.value)}${currency}"
                }
            }

            var content = ""
            voucherItemHistoryDto?.usedUserLogin?.let {
                content += it
            }

            // The comma is added only when a login came first, so both values give "login,
            // location", while either one alone appears without a comma. An empty result hides
            // tvContent.
            voucherItemHistoryDto?.usedLocationName?.let {
                content += if (content.isEmpty()) it else ", $it"
            }

            if (content.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tvContent)?.text = content
                itemView.findViewById<TextView>(R.id.tvContent)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvContent)?.visibility = View.GONE
            }

        }
    }
}
