/*
 * Builds a file query from a guid, always fixing maxResolution at 480.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetFileRequest(
    open var guid: String? = null
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // A null guid gives the text "null".
        map["guid"] = guid.toString()
        map["maxResolution"] = "480"

        return map
    }
}
