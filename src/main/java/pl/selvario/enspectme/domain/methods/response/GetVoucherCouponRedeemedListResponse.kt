/*
 * Gson maps a response with keys Data, Status and StatusMessage, where Data carries
 * redeemed-coupon list data.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so building it directly needs all three values.
 */
data class GetVoucherCouponRedeemedListResponse(
    @SerializedName("Data")
    val `data`: VoucherRedeemedCouponListData,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
)
