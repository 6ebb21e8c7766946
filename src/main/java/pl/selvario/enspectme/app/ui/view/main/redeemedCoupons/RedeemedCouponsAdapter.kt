/*
 * Binds redeemed coupons to rows of a RecyclerView list, one redeemed_coupon_item layout per
 * entry. For each row, the holder sets the title, a masked voucher code, a promotion value label,
 * the redemption time and date, and a background colour for bonus vouchers. The value label is
 * chosen from the entry in coupons whose id matches the row's voucherConfigId, and from the row's
 * own fields when no entry matches. Every bound view is reset or rewritten on each bind, because
 * holders are reused across positions. The shared px padding, the coupons lookup list and the
 * currency string are read by every bind call.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons

/**
 * The coupons list serves only as a lookup table, searched by voucherConfigId. The currency string
 * is the unit appended to fixed-value discounts, and both click callbacks are optional.
 */
class RedeemedCouponsAdapter(
    private val context: Context,
    private var redeemedCoupons: List<RedeemedCoupons>,
    private val coupons: List<Coupons>,
    private val currency: String,
    private val onClick: ((RedeemedCoupons) -> Unit)? = null,
    private val onLongClick: ((RedeemedCoupons) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 100dp in pixels, used as end padding of the message container
    private var px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        100f,
        context.resources.displayMetrics
    )

    /**
     * Codes compared against promotionType, taken from the coupon config or from the redeemed
     * coupon itself. Any other code matches no branch in bind, so the value view is left
     * untouched.
     */
    companion object {
        private const val PROMOTION_TYPE_OTHER = 1
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3
        private const val PROMOTION_TYPE_PRIZE = 4
    }

    /**
     * There is a single view type, so every row is a ViewHolder2. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder2(
            LayoutInflater.from(context).inflate(
                R.layout.redeemed_coupon_item,
                parent,
                false
            )
        )
    }

    /**
     * The cast always succeeds, since onCreateViewHolder creates only ViewHolder2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val redeemedCoupon = redeemedCoupons[position]
        (holder as ViewHolder2).bind(
            redeemedCoupon,
            onClick,
            onLongClick
        )
    }

    override fun getItemCount(): Int = redeemedCoupons.size

    /**
     * Matches by equals, returns the first index on duplicates, and returns -1 when the coupon is
     * not in the list.
     */
    fun getPosition(redeemedCoupon: RedeemedCoupons) = redeemedCoupons.indexOf(redeemedCoupon)

    inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Although the parameter is nullable, the !! on the title lookup throws
        // NullPointerException when it is null.
        internal fun bind(
            redeemedCoupon: RedeemedCoupons?, onClick: ((RedeemedCoupons) -> Unit)?,
            onLongClick: ((RedeemedCoupons) -> Unit)?
        ) {

            itemView.findViewById<TextView>(R.id.tvCouponName).text = ""

            // Title precedence: the configured details title comes first, then any non-null
            // translated title, then the coupon name if the text is still blank.
            itemView.findViewById<TextView>(R.id.tvCouponName).text =
                CouponUtil.configureCouponDetails(redeemedCoupon!!, null).title

            // language mechanism implementation:
            val taskTitle = CouponUtil.getConfigLanguage(redeemedCoupon.configTranslationList).title
            // A non-null but blank translation still replaces the details title; the blank check
            // below then falls back to the name.
            taskTitle?.let {
                itemView.findViewById<TextView>(R.id.tvCouponName).text = it
            }

            // if the title is blank, fall back to the coupon name
            if (itemView.findViewById<TextView>(R.id.tvCouponName).text.isBlank()) {
                itemView.findViewById<TextView>(R.id.tvCouponName).text =
                    redeemedCoupon.name ?: ""
            }
            // tick and code padding depend on the transaction number
            if (redeemedCoupon.transactionNumber.isNullOrBlank()) {
                // The tick view is looked up null-safely, so layouts without it are tolerated.
                itemView.findViewById<AppCompatImageView>(R.id.ivTick)?.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvCouponCode).setPadding(0, 0, 0, 0)
            } else {
                // The 8dp end padding separates the code text from the tick, which is visible only
                // in this branch.
                itemView.findViewById<TextView>(R.id.tvCouponCode)
                    .setPadding(0, 0, Utils.dpToPx(context, 8f).toInt(), 0)
                itemView.findViewById<AppCompatImageView>(R.id.ivTick)?.visibility = View.VISIBLE
            }

            // Display the last 6 characters of voucher code
            val voucherCode = if (redeemedCoupon.voucherCode != null)
                "*${redeemedCoupon.voucherCode?.takeLast(6)?.lowercase(Locale.getDefault())}, "
            else
                ""

            // For a code of ABCD123456 the text is "*123456, ". A code shorter than six characters
            // is shown whole, and a null code gives empty text.
            itemView.findViewById<TextView>(R.id.tvCouponCode).text = voucherCode

            // display promo value for coupon
            itemView.findViewById<LinearLayout?>(R.id.message_container)?.setPadding(0, 0, 0, 0)
            // The message container padding was reset just above because holders are recycled;
            // only the branches that show the value restore the 100dp end padding. find returns
            // the first config with a matching id.
            val couponConfig = coupons.find { it.id == redeemedCoupon.voucherConfigId }
            couponConfig?.let {
                // The value prefers redeemedValue, then basicValue, then promotionValue, each
                // converted to a string. If all three are null, the config's promotionValue is
                // passed to formatText instead.
                itemView.findViewById<TextView?>(R.id.tvCouponValue)?.let { tv ->
                    val value = redeemedCoupon.redeemedValue?.toString()
                        ?: redeemedCoupon.basicValue?.toString()
                        ?: redeemedCoupon.promotionValue?.toString()
                    // With a config match, a null promotionValue on the config hides the label
                    // whatever the type.
                    when {
                        it.promotionValue == null -> {
                            tv.isVisible = false
                        }
                        it.promotionType == PROMOTION_TYPE_OTHER -> {
                            tv.isVisible = false
                        }
                        it.promotionType == PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                            tv.isVisible = true
                            // on visible, set padding end to 100dp
                            itemView.findViewById<LinearLayout?>(R.id.message_container)
                                ?.setPadding(0, 0, px.toInt(), 0)
                            // For type 2 with redeemedValue 15, formatText receives "15" and "%".
                            // The discount-value branch passes currency and the prize branch
                            // passes "p" in the same slot.
                            tv.formatText(R.string.use_coupon_promotion_type, value ?: it.promotionValue, "%")
                        }
                        it.promotionType == PROMOTION_TYPE_DISCOUNT_VALUE -> {
                            tv.isVisible = true
                            // on visible, set padding end to 100dp
                            itemView.findViewById<LinearLayout?>(R.id.message_container)
                                ?.setPadding(0, 0, px.toInt(), 0)
                            tv.formatText(
                                R.string.use_coupon_promotion_type,
                                value ?: it.promotionValue,
                                currency
                            )
                        }
                        it.promotionType == PROMOTION_TYPE_PRIZE -> {
                            tv.isVisible = true
                            // on visible, set padding end to 100dp
                            itemView.findViewById<LinearLayout?>(R.id.message_container)
                                ?.setPadding(0, 0, px.toInt(), 0)
                            tv.formatText(R.string.use_coupon_promotion_type, value ?: it.promotionValue, "p")
                        }
                    }
                    // Returning tv keeps this let non-null, so the elvis fallback runs only when
                    // no config matched or the layout lacks tvCouponValue.
                    tv
                }
            } ?: itemView.findViewById<TextView?>(R.id.tvCouponValue)?.let {
                val value = redeemedCoupon.redeemedValue?.toString()
                    ?: redeemedCoupon.basicValue?.toString()
                    ?: redeemedCoupon.promotionValue?.toString()
                when {
                    // Without a config, visibility depends on the redeemed coupon's own value
                    // chain and promotionType.
                    value == null -> {
                        // when no value is known, gone
                        it.isGone = true
                    }
                    redeemedCoupon.promotionType == PROMOTION_TYPE_OTHER -> {
                        it.isVisible = false
                    }
                    redeemedCoupon.promotionType == PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                        it.isVisible = true
                        // on visible, set padding end to 100dp
                        itemView.findViewById<LinearLayout?>(R.id.message_container)
                            ?.setPadding(0, 0, px.toInt(), 0)
                        // Here value is known to be non-null, so no config fallback is needed.
                        it.formatText(R.string.use_coupon_promotion_type, value, "%")
                    }
                    redeemedCoupon.promotionType == PROMOTION_TYPE_DISCOUNT_VALUE -> {
                        it.isVisible = true
                        // on visible, set padding end to 100dp
                        itemView.findViewById<LinearLayout?>(R.id.message_container)
                            ?.setPadding(0, 0, px.toInt(), 0)
                        it.formatText(R.string.use_coupon_promotion_type, value, currency)
                    }
                    redeemedCoupon.promotionType == PROMOTION_TYPE_PRIZE -> {
                        it.isVisible = true
                        // on visible, set padding end to 100dp
                        itemView.findViewById<LinearLayout?>(R.id.message_container)
                            ?.setPadding(0, 0, px.toInt(), 0)
                        it.formatText(R.string.use_coupon_promotion_type, value, "p")
                    }
                }
            }

            // usedDate takes precedence over usedDateUTC. Both are parsed with the pattern
            // yyyy-MM-dd HH:mm:ss, and the !! throws if parseToDate returns null.
            redeemedCoupon.usedDate?.let {
                itemView.findViewById<TextView>(R.id.tvTimeRedeemed).text = DateUtil.formatDate(
                    DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!,
                    "HH:mm",
                    Locale.getDefault()
                )
                itemView.findViewById<TextView>(R.id.tvDateRedeemed).text = DateUtil.formatDate(
                    DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!,
                    "dd.MM",
                    Locale.getDefault()
                )
            } ?: run {
                // With neither date set, both date views show empty text.
                redeemedCoupon.usedDateUTC?.let {
                    // The UTC string goes through the same parse and format steps as usedDate; no
                    // zone conversion happens in this code.
                    itemView.findViewById<TextView>(R.id.tvTimeRedeemed).text = DateUtil.formatDate(
                        DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!,
                        "HH:mm",
                        Locale.getDefault()
                    )
                    itemView.findViewById<TextView>(R.id.tvDateRedeemed).text = DateUtil.formatDate(
                        DateUtil.parseToDate(it, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!,
                        "dd.MM",
                        Locale.getDefault()
                    )
                } ?: run {
                    // Clearing is needed so a recycled row does not keep the previous coupon's
                    // time and date.
                    itemView.findViewById<TextView>(R.id.tvTimeRedeemed).text = ""
                    itemView.findViewById<TextView>(R.id.tvDateRedeemed).text = ""
                }
            }

            // A true flag gives the duration strip the bonus colour. A false or null flag gives it
            // app_blue, which also overwrites any bonus colour left from a recycled row.
            val bonusVoucher = redeemedCoupon.isBonusVoucher
            bonusVoucher?.let {
                // A false flag makes this if yield null, so the elvis runs and selects app_blue,
                // as a null flag does.
                if (it) {
                    itemView.findViewById<LinearLayout>(R.id.llCouponTimeDuration)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.bonus
                            )
                        )
                    context.getString(R.string.orders_bonus)
                } else null
            } ?: itemView.findViewById<LinearLayout>(R.id.llCouponTimeDuration)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.app_blue))

            // Before the callback runs, the matching config's promotionValue is copied onto the
            // redeemed coupon, changing the list item itself. With no match or a null config
            // value, the coupon's field keeps its previous value.
            itemView.setOnClickListener {
                coupons.find { coupon -> coupon.id == redeemedCoupon.voucherConfigId }
                    ?.promotionValue?.let { promotionValue ->
                        redeemedCoupon.promotionValue = promotionValue
                    }
                onClick?.invoke(redeemedCoupon)
            }
            // Returning true consumes the long press even when onLongClick is null, so no plain
            // click follows.
            itemView.setOnLongClickListener {
                onLongClick?.invoke(redeemedCoupon)
                true
            }
        }
    }
}
