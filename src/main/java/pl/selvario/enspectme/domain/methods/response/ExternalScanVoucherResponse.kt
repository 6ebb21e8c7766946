/*
 * Holds a voucher scan reply: a status, a message and the scanned voucher.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key Data fills externalVoucher rather than a field named data.
 */
data class ExternalScanVoucherResponse(
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("StatusMessage") var statusMessage: String? = null,
    @SerializedName("Data") var externalVoucher: ExternalVoucher? = null
)
