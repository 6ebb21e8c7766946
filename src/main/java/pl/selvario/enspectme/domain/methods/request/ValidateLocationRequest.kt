/*
 * Request body holding a mutable location GUID, serialized by Gson as LocationGuid.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class ValidateLocationRequest(
    @SerializedName("LocationGuid")
    var locationGuid: String? = null
)
