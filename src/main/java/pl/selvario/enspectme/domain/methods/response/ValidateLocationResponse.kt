/*
 * Envelope pairing a numeric status and message with the location details held under the Data key.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ValidateLocationResponse(
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("StatusMessage") var statusMessage: String? = null,
    @SerializedName("Data") var data: ValidateLocation? = null
)
