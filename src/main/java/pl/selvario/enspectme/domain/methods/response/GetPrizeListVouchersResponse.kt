/*
 * Voucher list reply with status, message and data, each nullable and null when its key is
 * missing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetPrizeListVouchersResponse(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("StatusMessage")
    var statusMessage: String? = null,
    @SerializedName("Data")
    var data: GetPrizeListVouchersResult? = null
)
