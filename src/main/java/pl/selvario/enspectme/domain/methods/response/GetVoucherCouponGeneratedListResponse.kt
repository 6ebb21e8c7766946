/*
 * Gson reads a response whose JSON keys Data, Status and StatusMessage fill these fields, with
 * Data holding generated-coupon list data.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so building it directly needs all three values.
 */
data class GetVoucherCouponGeneratedListResponse(
    @SerializedName("Data")
    val `data`: VoucherGeneratedCouponListData,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("StatusMessage")
    val statusMessage: String
)
