/*
 * Carries a coupon reply that Gson reads from capitalised JSON keys.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

import pl.selvario.enspectme.model.ui.model.Coupons

/**
 * Each field defaults to null, so a key missing from the JSON leaves its field null.
 */
data class CouponResponse(
        @SerializedName("Data") var data: Coupons? = null,
        @SerializedName("Status") var status: Int? = null,
        @SerializedName("StatusMessage") var statusMessage: String? = null)
