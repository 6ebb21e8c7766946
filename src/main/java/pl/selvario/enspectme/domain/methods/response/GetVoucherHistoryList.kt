/*
 * Wraps the voucher history entries found under the JSON key VoucherItemHistoryList.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * The list is null when that key is absent.
 */
data class GetVoucherHistoryList(
    @SerializedName("VoucherItemHistoryList")
    val list: List<VoucherItemHistory>? = null
)
