/*
 * Gson maps the redeemed-voucher response onto this class using the annotated JSON keys. Both
 * totals are nullable, so a missing key leaves null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

import pl.selvario.enspectme.model.ui.model.RedeemedCoupons

data class VoucherRedeemedCouponListData(
    @SerializedName("VoucherItemRedeemedList")
    val voucherCouponList: List<RedeemedCoupons>,
    @SerializedName("TotalValue")
    val totalValue: Float? = null,
    @SerializedName("BonusVoucherTotalValue")
    val bonusVoucherTotalValue: Float? = null
)
