/*
 * Shows vouchers and their prizes as one flat RecyclerView list, where rows flagged isSection are
 * voucher headers and all other rows are prizes. getItemViewType maps the flag to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder based on
 * the same flag, so all three must read the flag the same way. Prize rows also load their image
 * through Glide and hide the separator when they end a group, and a click passes the row's prize
 * to onClick.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.prize_item.view.*
import kotlinx.android.synthetic.main.voucher_item.view.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.Vouchers
import pl.selvario.enspectme.model.ui.model.VouchersWithPrizes

class PrizesAdapter(
    private val context: Context,
    private var vouchersWithPrizes: List<VouchersWithPrizes>,
    private val onClick: ((Prizes) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEW_TYPE_ONE = 1
    private val VIEW_TYPE_TWO = 2

    /**
     * Picasso instance whose downloads go through the client from EnspectMeOkHttpClient instead of
     * a default one.
     */
    private val picasso: Picasso = Picasso.Builder(context)
        .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context)))
        .build()

    private class ViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(position: Int, vouchers: Vouchers?) {
            // A header with no voucher or no title collapses with GONE; the else branch sets
            // VISIBLE again because holders are recycled between rows.
            if (vouchers == null || vouchers.title == null) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
                itemView.tvVoucherTitle.text = vouchers.title
            }
        }
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(position: Int, prizes: Prizes?, onClick: ((Prizes) -> Unit)?, isLast: Boolean) {
            itemView.tvName.text = prizes?.name
            itemView.tvDescription.text = prizes?.description
            itemView.tvValue.text = "${prizes?.value}p"

            itemView.setOnClickListener {
                onClick?.invoke(prizes!!)
            }

            // INVISIBLE, unlike GONE, keeps the separator's layout space, so rows keep the same
            // size whether or not it is drawn.
            when (isLast) {
                false -> itemView.vSeparator.visibility = View.VISIBLE
                true -> itemView.vSeparator.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ONE) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.voucher_item, parent, false)
            ViewHolder1(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.prize_item, parent, false)
            ViewHolder2(view)
        }

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A prize ends its group when the next row is a header or when it is the last row. Example
        // with rows header, prize, prize, header, prize: position 1 shows its separator, and
        // positions 2 and 4 hide it.
        when {
            vouchersWithPrizes[position].isSection -> {
                (holder as ViewHolder1).bind(
                    position,
                    vouchersWithPrizes[position].vouchers
                )
            }
            (vouchersWithPrizes.size > position + 1 && vouchersWithPrizes[position + 1].isSection)
                    || position == vouchersWithPrizes.size - 1 -> {
                (holder as ViewHolder2).bind(
                    position,
                    vouchersWithPrizes[position].prizes,
                    onClick,
                    true
                )
            }
            else -> {
                (holder as ViewHolder2).bind(position,
                    vouchersWithPrizes[position].prizes, onClick, false)
            }
        }
        // Section rows have no prize image
        if (!vouchersWithPrizes[position].isSection &&
            !vouchersWithPrizes[position].prizes?.pictureFileGuid.isNullOrBlank()) {
            Glide.with(context).load(
                loadBitmap(
                    context,
                    vouchersWithPrizes[position].prizes?.pictureFileGuid
                )
            )
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.ic_image_placeholder)
                .into(holder.itemView.ivPrize)

        } else if (!vouchersWithPrizes[position].isSection) {
            // Clears a prize row that has no picture, so a recycled holder doesn't keep the
            // previous prize's image or an unfinished load.
            Glide.with(context).clear(holder.itemView.ivPrize)
        }
    }

    override fun getItemCount(): Int {
        return vouchersWithPrizes.size
    }

    /**
     * Any value other than VIEW_TYPE_ONE makes onCreateViewHolder inflate the prize layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (vouchersWithPrizes[position].isSection) {
            VIEW_TYPE_ONE
        } else {
            VIEW_TYPE_TWO
        }
    }
}
