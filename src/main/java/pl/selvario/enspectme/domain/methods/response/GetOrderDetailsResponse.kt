/*
 * Envelope for one order's details: Status and StatusMessage, with the Order itself under Data,
 * each null if missing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetOrderDetailsResponse(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("StatusMessage")
    var statusMessage: String? = null,
    @SerializedName("Data")
    var data: Order? = null
)
