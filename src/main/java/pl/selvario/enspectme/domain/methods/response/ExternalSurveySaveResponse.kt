/*
 * Reports the result of saving a survey, as read from JSON.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Only responseId is non-null and has no default.
 */
data class ExternalSurveySaveResponse(
    @SerializedName("ResponseId")
    val responseId: Int,

    @SerializedName("Guid")
    val guid: String? = null,

    @SerializedName("Status")
    val status: Int? = null,

    @SerializedName("StatusMessage")
    val statusMessage: String? = null
)
