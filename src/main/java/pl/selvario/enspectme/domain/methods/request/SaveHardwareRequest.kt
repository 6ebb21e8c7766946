/*
 * Carries the device and app details sent when saving hardware, as a Gson-mapped body.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and defaults to null, so an instance can start empty; each JSON key
 * equals its property name.
 */
data class SaveHardwareRequest(
    @SerializedName(value = "name")
    var name: String? = null,

    @SerializedName(value = "serialNo")
    var serialNo: String? = null,

    @SerializedName(value = "osInfo")
    var osInfo: String? = null,

    @SerializedName(value = "appGuid")
    var appGuid: String? = null,

    @SerializedName(value = "mobileAppVersionNo")
    var mobileAppVersionNo: String? = null,

    @SerializedName(value = "iaClientID")
    var iaClientID: Int? = null,

    @SerializedName(value = "type")
    var type: Int? = null

)
