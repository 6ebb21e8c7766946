/*
 * Gson body pairing a voucher item history id with a transaction number, both optional and null by
 * default.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class AddVoucherCouponTransactionRequest(
    @SerializedName("VoucherItemHistoryId")
    val voucherItemHistoryId: Int? = null,
    @SerializedName("TransactionNumber")
    val transactionNumber: String? = null
)
