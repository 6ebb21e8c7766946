/*
 * Holds company, app and PIN values for a PIN login. The class can be sent either as a
 * Gson-serialized body or as query parameters.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * SerializedName gives the same capitalized keys that getQueryMap writes, so both forms name the
 * fields alike.
 */
data class LoginUserByPinRequest(
    @SerializedName("CompanyGuid")
    var companyGuid: String? = null,
    @SerializedName("AppGuid")
    var appGuid: String? = null,
    @SerializedName("PinCode")
    var pinCode: String? = null
    ) {
    fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // Null fields are written here as the text "null" rather than left out.
            this["CompanyGuid"] = companyGuid.toString()
            this["AppGuid"] = appGuid.toString()
            this["PinCode"] = pinCode.toString()
        }
    }
}
