/*
 * Builds a two-entry string map of account id and service type for listing additional services.
 */
package pl.selvario.enspectme.domain.methods.request

class GetAdditionalServiceListRequest(
    var accountID: Int,
    var serviceType: Int
) {
    fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Unlike the other request maps, these keys start in lowercase, for example accountId
        // rather than AccountId.
        map["accountId"] = accountID.toString()
        map["serviceType"] = serviceType.toString()
        return map
    }
}
