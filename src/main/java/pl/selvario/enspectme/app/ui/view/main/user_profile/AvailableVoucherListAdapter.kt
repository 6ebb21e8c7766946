/*
 * Shows a list of vouchers as prize_item rows in a RecyclerView and reports taps through the
 * optional onClick callback. Each bind picks the voucher's translation with
 * CouponUtil.getConfigLanguage and stores it back on the voucher, then fills the title,
 * description, value label and picture from it. The value label's text and visibility depend on
 * the voucher's promotionType. The unit text for the value comes from the adapter's currency or
 * from fixed suffixes. Glide loads the picture from the translation's pictureGuid.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.methods.response.VoucherItemGeneratedItem

/**
 * The vouchers list is read by index in onBindViewHolder, so getItemCount must stay in step with
 * it.
 */
class AvailableVoucherListAdapter(private val context: Context, private var vouchers: List<VoucherItemGeneratedItem>,
                                  private val currency: String = "", private val onClick: ((VoucherItemGeneratedItem) -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.prize_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(position, vouchers[position], onClick)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(position: Int, voucher: VoucherItemGeneratedItem?, onClick: ((VoucherItemGeneratedItem) -> Unit)?) {
            voucher?.apply {
                // The resolved translation is written into the voucher object itself, so the
                // title, description and picture lines below read the chosen language rather than
                // the raw list.
                configTranslation = CouponUtil.getConfigLanguage(configTranslationList?.toMutableList())
            }
            itemView.findViewById<TextView>(R.id.tvName).text = voucher?.configTranslation?.title
            itemView.findViewById<TextView>(R.id.tvDescription).text = voucher?.configTranslation?.description

            // The safe call skips the whole value block when the row layout has no tvValue view.
            itemView.findViewById<TextView>(R.id.tvValue)?.run {
                val promotionValue = voucher?.promotionValue
                if (promotionValue == null) {
                    visibility = View.GONE
                } else {
                    // For a voucher with promotionValue 10 and type 2, the label is visible and
                    // formatted with use_coupon_promotion_type, 10 and "%". Type 3 uses the
                    // adapter's currency as the unit, type 4 uses "p", and type 1 hides the label.
                    when (voucher?.promotionType) {
                        PROMOTION_TYPE_OTHER -> visibility = View.GONE
                        PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                            visibility = View.VISIBLE
                            this.formatText(R.string.use_coupon_promotion_type, promotionValue, "%")
                        }
                        PROMOTION_TYPE_DISCOUNT_VALUE -> {
                            visibility = View.VISIBLE
                            this.formatText(R.string.use_coupon_promotion_type, promotionValue, currency)
                        }
                        PROMOTION_TYPE_PRIZE -> {
                            visibility = View.VISIBLE
                            this.formatText(R.string.use_coupon_promotion_type, promotionValue, "p")
                        }
                    }
                }
            }

            val imageGuid = voucher?.configTranslation?.pictureGuid
            if (imageGuid != null) {
                Glide.with(context).load(loadBitmap(context, imageGuid)).fitCenter().centerCrop().placeholder(R.drawable.ic_image_placeholder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivPrize))
            } else {
                // Clearing the target stops a recycled row from keeping the picture of the voucher
                // it showed before.
                Glide.with(context).clear(itemView.findViewById<AppCompatImageView>(R.id.ivPrize))
            }
            // The listener is set again on every bind, so a tap reports the voucher bound most
            // recently.
            itemView.setOnClickListener {
                onClick?.invoke(voucher!!)
            }
        }
    }

    companion object {
        private const val PROMOTION_TYPE_OTHER = 1
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3
        private const val PROMOTION_TYPE_PRIZE = 4
    }
}
