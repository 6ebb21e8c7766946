/*
 * Turns an account id and a scope type into a two-entry query map; the key is written accountId,
 * not accountID.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetGlobalConfigurationRequest(
    open var accountID: Int,
    open var scopeType: Int
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["accountId"] = accountID.toString()
        map["scopeType"] = scopeType.toString()

        return map
    }
}
