/*
 * Holds the status code and message returned for a voucher redemption.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ExternalRedeemVoucherResponse(
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("StatusMessage") var statusMessage: String? = null
)
