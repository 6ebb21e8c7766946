/*
 * Gson body holding one optional, mutable voucher code under the VoucherCode key.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class ExternalRedeemVoucherRequest(
    @SerializedName("VoucherCode")
    var voucherCode: String? = null
)
