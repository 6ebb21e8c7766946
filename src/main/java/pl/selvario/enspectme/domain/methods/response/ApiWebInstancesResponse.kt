/*
 * Gson fills this from JSON with the web instance entries plus a status code and message.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ApiWebInstancesResponse(
    @SerializedName("data") val data: List<ApiWebInstanceData>,
    @SerializedName("status") val status: Int,
    @SerializedName("statusMessage") val statusMessage: String
)
