/*
 * Collects loyalty guest filters into a query map; the three ids are always written, and
 * searchText only when it is non-null.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetLoyaltyGuestDataRequest(
    open var locationId: Long? = null,
    open var accountId: Long? = null,
    open var loyaltyGuestID: Long? = null,
    open var searchText: String? = null
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // An unset id becomes the text "null"; for example, locationId = null gives
        // locationId=null.
        map["locationId"] = locationId.toString()
        map["accountId"] = accountId.toString()
        map["loyaltyGuestID"] = loyaltyGuestID.toString()
        // A null searchText leaves the key out, but an empty string is still sent.
        searchText?.let { map["searchText"] = it }

        return map
    }
}
