/*
 * Carries redeemed voucher items with their total value and bonus voucher total value.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons

/**
 * The list is read from the VoucherItemRedeemedList key, not from a key named like the property.
 */
data class VoucherGeneratedCouponListData(
    @SerializedName("VoucherItemRedeemedList")
    val voucherCouponList: List<GeneratedCoupons>,
    @SerializedName("TotalValue")
    val totalValue: Float? = null,
    @SerializedName("BonusVoucherTotalValue")
    val bonusVoucherTotalValue: Float? = null
)
