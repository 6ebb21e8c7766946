/*
 * Holds one transaction record as parsed by Gson. Each property is bound to a capitalized JSON key
 * through @SerializedName. Every field is nullable with a null default, so a key missing from the
 * response leaves its property null instead of failing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("LocationName")
    var locationName: String? = null,
    @SerializedName("IsManuallyAdded")
    var isManuallyAdded: Boolean? = null,
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("Value")
    var value: Float? = null,
    @SerializedName("CurrencyCode")
    var currencyCode: String? = null,
    @SerializedName("Points")
    var points: Float? = null,
    @SerializedName("StatusChangeDateUTC")
    var statusChangeDateUTC: String? = null,
    @SerializedName("IsVoucherGenerated")
    var isVoucherGenerated: Boolean? = null,
    @SerializedName("OrderNo")
    var orderNo: String? = null,
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Date")
    var date: String? = null,
    @SerializedName("Message")
    var message: String? = null)
