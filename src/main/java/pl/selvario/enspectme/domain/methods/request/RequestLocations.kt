/*
 * Request body with one Guid field, which Gson writes under that key.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class RequestLocations(
    @SerializedName("Guid")
    val guid: String
)
