/*
 * Wraps an optional list of loyalty guest records, null by default.
 */
package pl.selvario.enspectme.domain.methods.response

data class ResponseGetLoyaltyGuestDataList(
    var guestDataList: ArrayList<ResponseGetLoyaltyGuestData>? = null
)
