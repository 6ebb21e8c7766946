/*
 * Gson fills the status, the message and a GeneratedCoupons payload; the annotation binds the JSON
 * key Data to the differently named generatedCoupon property.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

import pl.selvario.enspectme.model.ui.model.GeneratedCoupons

data class GeneratedCouponResponse(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("StatusMessage")
    var statusMessage: String? = null,
    @SerializedName("Data")
    var generatedCoupon: GeneratedCoupons? = null
)
