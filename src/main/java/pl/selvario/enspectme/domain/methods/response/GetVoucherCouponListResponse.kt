/*
 * Gson maps a JSON object with keys Data, Status and StatusMessage onto this holder for coupon
 * list data.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so building it directly needs all three values.
 */
data class GetVoucherCouponListResponse(
    @SerializedName("Data")
    val `data`: VoucherCouponListData,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
)
