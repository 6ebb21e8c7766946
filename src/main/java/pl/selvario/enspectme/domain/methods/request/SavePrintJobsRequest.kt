/*
 * Wraps a list of print job items and a device identifier string into one Gson-mapped save body.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class SavePrintJobsRequest(
    @SerializedName("Items")
    var items: List<SavePrintJobItemModelDto>? = null,
    @SerializedName("DeviceUid")
    var deviceUid: String? = null,
)
