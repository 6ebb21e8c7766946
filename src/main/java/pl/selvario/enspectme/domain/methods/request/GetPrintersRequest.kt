/*
 * Builds a query holding lastDownloadTimestamp only when it is non-null, so a null timestamp
 * yields an empty map.
 */
package pl.selvario.enspectme.domain.methods.request

data class GetPrintersRequest(
    var lastDownloadTimestamp: String?
) {

    fun getQueryMap(): Map<String, String> {
        val queryMap = mutableMapOf<String, String>()
            lastDownloadTimestamp?.let { queryMap["lastDownloadTimestamp"] = it }

        return queryMap
    }
}
