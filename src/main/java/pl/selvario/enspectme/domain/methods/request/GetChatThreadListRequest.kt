/*
 * Builds a query map from a location id and a language code; the code is passed through as given,
 * even when it is empty.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetChatThreadListRequest(
    open var locationId: Int,
    open var iSOLang: String
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["LocationId"] = locationId.toString()
        map["ISOLang"] = iSOLang

        return map
    }
}
