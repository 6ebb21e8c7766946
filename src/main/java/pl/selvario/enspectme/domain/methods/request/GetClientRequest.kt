/*
 * Wraps one client identifier and exposes it as a single-entry query map.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class GetClientRequest(
    @SerializedName("ClientGuid")
    var clientGuid: String? = null
) {

    /**
     * The key is always written, so a null clientGuid is sent as the text "null".
     */
    fun getQueryMap(): Map<String, String> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["ClientGuid"] = clientGuid.toString()

        return queryMap
    }
}
