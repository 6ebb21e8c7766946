/*
 * Save-hardware reply read from lowercase JSON keys; both status and message may be null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class SaveHardwareResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("statusMessage") val statusMessage: String? = null,
)
