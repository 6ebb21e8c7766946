/*
 * Holds one configuration entry decoded from JSON by Gson. Each SerializedName maps a capitalised
 * key to a nullable property, and that property stays null when the key is absent. Several typed
 * value slots sit side by side, and nothing here checks which of them goes with a given
 * parameterDataType.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GlobalConfiguration(

        @SerializedName("ParameterType")
        var parameterType : Int? = null,

        @SerializedName("ParameterName")
        var parameterName: String? = null,

        @SerializedName("NumericValue")
        var numericValue : Int? = null,

        @SerializedName("StringValue")
        var stringValue : String? = null,

        @SerializedName("BigIntValue")
        var bigIntValue : Int? = null,

        @SerializedName("TimeValue")
        var timeValue : String? = null,

        @SerializedName("BitValue")
        var bitValue : Boolean? = null,

        @SerializedName("AccountId")
        var accountId : Int? = null,

        @SerializedName("ParameterDataType")
        var parameterDataType : Int? = null
) {
    /**
     * The Int codes sit in two runs, 15 to 20 and 25 to 30. The first five names in each run match
     * and are ten apart, so the API URL is 16 in one run and 26 in the other. The two String
     * constants are literal parameter names, not codes.
     */
    companion object {
        const val EXTERNAL_VOUCHER_IS_ENABLED: Int = 15
        const val EXTERNAL_VOUCHER_API_URL: Int = 16
        const val EXTERNAL_VOUCHER_API_SECRET_KEY_NAME: Int = 17
        const val EXTERNAL_VOUCHER_API_SECRET_KEY_VALUE: Int = 18
        const val EXTERNAL_VOUCHER_API_SCAN_METHOD_NAME: Int = 19
        const val EXTERNAL_VOUCHER_API_REDEEM_METHOD_NAME: Int = 20

        const val EXTERNAL_PARKING_IS_ENABLED: Int = 25
        const val EXTERNAL_PARKING_API_URL: Int = 26
        const val EXTERNAL_PARKING_API_SECRET_KEY_NAME: Int = 27
        const val EXTERNAL_PARKING_API_SECRET_KEY_VALUE: Int = 28
        const val EXTERNAL_PARKING_API_SCAN_METHOD_NAME: Int = 29
        const val EXTERNAL_PARKING_API_ACTIVATE_METHOD_NAME: Int = 30
        const val EXTERNAL_PARKING_API_FUNC_PARAMETER_NAME: String = "func"
        const val EXTERNAL_PARKING_API_TICKET_PARAMETER_NAME: String = "bilet"
    }
}
