package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * A page of the survey. Types 2, 7, 10, 11 and 14 are abstract (never shown), 9 goes first and 3
 * last.
 */
data class ExternalSurveySection(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("Type") var type: Int? = null,
    @SerializedName("OrderNo") var orderNo: Int? = null,
    @SerializedName("TranslationList") var translationList: List<ExternalSurveySectionTranslation>? = null
)
