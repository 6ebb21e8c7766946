/*
 * Holds the PrizeList array, left null if the key is absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetPrizeListForVoucherResults(
    @SerializedName("PrizeList")
    var prizeList: List<PrizeList>? = null
)
