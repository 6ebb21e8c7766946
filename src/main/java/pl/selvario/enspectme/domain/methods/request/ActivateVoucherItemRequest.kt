/*
 * Holds the ids for activating a voucher item and flattens them into a map of server field names
 * to string values.
 */
package pl.selvario.enspectme.domain.methods.request

class ActivateVoucherItemRequest(
    var voucherItemId: Int,
    var userId: Int,
    var locationId: Int,
    var emailAddress: String?
) {
    fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["VoucherItemId"] = voucherItemId.toString()
        map["UserId"] = userId.toString()
        map["LocationId"] = locationId.toString()

        // EmailAddress is left out of the map entirely when null, rather than sent as an empty
        // value.
        emailAddress?.let { map["EmailAddress"] = it.toString() }
        return map
    }
}
