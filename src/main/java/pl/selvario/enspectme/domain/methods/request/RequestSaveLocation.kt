/*
 * Wraps the location parameters so that Gson nests them under a Parameters key.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class RequestSaveLocation(
    @SerializedName("Parameters")
    val parameters: RequestSaveLocationParameters
)
