/*
 * Same shape as the redeem body: one nullable voucher code written as VoucherCode.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class ExternalScanVoucherRequest(
    @SerializedName("VoucherCode")
    var voucherCode: String? = null
)
