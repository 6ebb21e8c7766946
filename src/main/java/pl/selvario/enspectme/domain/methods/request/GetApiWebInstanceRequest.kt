/*
 * Holds three optional parameters and turns them into a string query map whose keys match the
 * SerializedName keys.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class GetApiWebInstanceRequest(
    @SerializedName("AppGuid")
    var appGuid: String? = null,

    @SerializedName("MobileAppVersionNo")
    var mobileAppVersionNo: Int? = null,

    @SerializedName("IAClientID")
    var iAClientID: Int? = null
) {

    /**
     * Every key is always present, because a null field becomes the text "null" through Kotlin's
     * nullable toString; for example, appGuid = null gives AppGuid=null.
     */
    fun getQueryMap(): Map<String, String> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["AppGuid"] = appGuid.toString()
        queryMap["MobileAppVersionNo"] = mobileAppVersionNo.toString()
        queryMap["IAClientID"] = iAClientID.toString()

        return queryMap
    }
}
