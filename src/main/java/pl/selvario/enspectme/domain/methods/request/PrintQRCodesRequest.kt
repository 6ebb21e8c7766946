/*
 * Renders an object id and an object type as query parameters for a QR code print call. Null
 * values are sent as the text "null".
 */
package pl.selvario.enspectme.domain.methods.request

open class PrintQRCodesRequest (
    open var objectId: Int? = null,
    open var objectType: Int? = null
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["objectId"] = objectId.toString()
            this["objectType"] = objectType.toString()
        }
    }
}
