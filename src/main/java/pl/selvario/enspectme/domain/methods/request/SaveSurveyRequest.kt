/*
 * Request body for saving a survey's answers, which Gson serializes to PascalCase JSON keys; every
 * property is nullable and defaults to null.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class SaveSurveyRequest(
    @SerializedName("LanguageId")
    val languageId: Int? = null,
    @SerializedName("LocationId")
    val locationId: Int? = null,
    @SerializedName("SurveyId")
    val surveyId: Int? = null,
    @SerializedName("IsTestSend")
    val isTestSend: Boolean? = null,
    @SerializedName("ResponseItems")
    val surveyAnswers: List<SaveExternalSurveyItem>? = null
)
