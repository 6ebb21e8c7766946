/*
 * Holds a status reply carrying client GUID data; every field is nullable and defaults to null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ResponseClientGUID (
    @SerializedName("data") val data: ClientGUIDData? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("statusMessage") val statusMessage: String? = null
)
