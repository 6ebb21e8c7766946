/*
 * Holds a voucher-details response whose Data, Status and StatusMessage may each be absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves null and callers must check
 * each one.
 */
data class GetVoucherDetailsResponse(
    @SerializedName("Data")
    val `data`: VoucherItemGetDetailsByIdResult? = null,
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("StatusMessage")
    val statusMessage: String? = null
)
