/*
 * Device and location details sent when a location is saved, with each field mapped to a
 * capitalized JSON key.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class RequestSaveLocationParameters(
    @SerializedName("SerialNo")
    val serialNo: String? = null,
    @SerializedName("LocationId")
    val locationId: Int,
    @SerializedName("Model")
    val model: String? = null,
    @SerializedName("SysVer")
    val sysVer: String? = null,
    @SerializedName("ScreenRatio")
    val screenRatio: String? = null,
    @SerializedName("ScreenResolution")
    val screenResolution: String? = null,
    @SerializedName("Type")
    val type: Int? = null,
    @SerializedName("AccountId")
    val accountId: Int? = null,
    @SerializedName("AppType")
    val appType: Int? = null
)
