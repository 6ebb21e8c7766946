/*
 * Shows redeemed coupons as RecyclerView rows, one row for each element of redeemedCoupons.
 * onCreateViewHolder inflates redeemed_coupon_item for every row, and onBindViewHolder passes the
 * element at that position to ViewHolder2.bind. bind fills in the title, the time and date, a code
 * line with value and currency, a background colour, an optional email and the click handlers. The
 * adapter keeps no state beyond its constructor arguments.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons

class SoldCouponsAdapter(
    private val context: Context,
    private var redeemedCoupons: List<GeneratedCoupons>,
    private var coupons: List<Coupons>,
    private val currency: String,
    private val onClick: ((GeneratedCoupons) -> Unit)? = null,
    private val onLongClick: ((GeneratedCoupons) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val PROMOTION_TYPE_OTHER: Int = 1
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3
    }

    /**
     * viewType is ignored, so every row uses the same layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.redeemed_coupon_item, parent, false)
        return ViewHolder2(view)
    }

    override fun getItemCount(): Int = redeemedCoupons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast that follows holds because onCreateViewHolder only ever creates ViewHolder2.
        val redeemedCoupon = redeemedCoupons[position]
        (holder as ViewHolder2).bind(redeemedCoupon, onClick, onLongClick)
    }

    /**
     * The holder is an inner class so bind can read the adapter's context and currency.
     */
    inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("DefaultLocale")
        internal fun bind(
            redeemedCoupon: GeneratedCoupons?,
            onClick: ((GeneratedCoupons) -> Unit)?,
            onLongClick: ((GeneratedCoupons) -> Unit)?
        ) {
            // The non-null assertion makes bind throw if it is given a null coupon.
            itemView.findViewById<TextView>(R.id.tvCouponName).text =
                CouponUtil.configureCouponDetails(redeemedCoupon!!, null).title

            // Rows are recycled, so bind resets these views on every call rather than relying on
            // the inflated defaults.
            itemView.findViewById<AppCompatImageView>(R.id.ivTick).visibility = View.GONE
            // The safe call lets layouts without message_container bind without error.
            itemView.findViewById<LinearLayout>(R.id.message_container)?.setPadding(0, 0, 0, 0)

            itemView.findViewById<AppCompatImageView>(R.id.ivDot).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvCouponValue)?.visibility = View.GONE

            // generatedDate must match "yyyy-MM-dd HH:mm:ss". A null parse result throws. Rows
            // without a date show empty time and date text.
            redeemedCoupon.generatedDate?.let {
                // Both fields parse the same string after toLocal: the time shows hours:minutes
                // and the date shows day.month with no year.
                itemView.findViewById<TextView>(R.id.tvTimeRedeemed).text =
                    DateUtil.formatDate(
                        DateUtil.toLocal(
                            DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!
                        ), "HH:mm", Locale.getDefault()
                    )
                itemView.findViewById<TextView>(R.id.tvDateRedeemed).text =
                    DateUtil.formatDate(
                        DateUtil.toLocal(
                            DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!
                        ), "dd.MM", Locale.getDefault()
                    )
            } ?: run {
                // Clearing the text stops a recycled row from keeping the previous coupon's time
                // and date.
                itemView.findViewById<TextView>(R.id.tvTimeRedeemed).text = ""
                itemView.findViewById<TextView>(R.id.tvDateRedeemed).text = ""
            }

            // The code line is built from up to four parts in this order: note number, voucher
            // tail, value and bonus label. If the note number is null, the text starts with a
            // space.
            var couponCodeTxt = ""
            redeemedCoupon.accountingNoteNumber?.let { couponCodeTxt += it }
            redeemedCoupon.voucherCode?.let {
                // Only the last six characters are kept and lowercased, so a voucher code
                // "ABCDEFGH12" becomes " *efgh12".
                couponCodeTxt += " *${it.takeLast(6).lowercase(Locale.getDefault())}"
            }
            // let returns Unit here, so the elvis branch runs only when promotionValue is null.
            // remainingValue is shown only in that case.
            redeemedCoupon.promotionValue?.let {
                couponCodeTxt += " • $it $currency"
            } ?: redeemedCoupon.remainingValue?.let {
                couponCodeTxt += " • $it $currency"
            }
            // Both branches set a colour, so a recycled bonus row does not keep the bonus
            // background.
            if (redeemedCoupon.isBonusVoucher) {
                itemView.findViewById<LinearLayout>(R.id.llCouponTimeDuration).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.bonus)
                )
                couponCodeTxt += " • ${context.getString(R.string.orders_bonus)}"
            } else {
                itemView.findViewById<LinearLayout>(R.id.llCouponTimeDuration).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.app_blue)
                )
            }

            // The email is shown only when both guest and its email are non-null. Otherwise the
            // view is hidden.
            redeemedCoupon.guest?.email?.let {
                itemView.findViewById<TextView>(R.id.tvCouponEmail)?.apply {
                    text = it
                    visibility = View.VISIBLE
                }
            } ?: run {
                itemView.findViewById<TextView>(R.id.tvCouponEmail)?.apply {
                    visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.tvCouponCode)?.text = couponCodeTxt

            // Listeners are set again on every bind so they capture this row's coupon. With null
            // callbacks, taps do nothing.
            itemView.setOnClickListener { onClick?.invoke(redeemedCoupon) }
            itemView.setOnLongClickListener {
                onLongClick?.invoke(redeemedCoupon)
                // Returning true marks the long press as handled, so no plain click follows it.
                true
            }
        }
    }
}
