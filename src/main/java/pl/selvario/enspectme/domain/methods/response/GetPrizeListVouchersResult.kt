/*
 * Holds the VoucherList array, left null when the key is missing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetPrizeListVouchersResult(
    @SerializedName("VoucherList")
    var voucherList: List<VoucherList>? = null
)
