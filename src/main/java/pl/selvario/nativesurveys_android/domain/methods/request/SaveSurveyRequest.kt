/*
 * Wraps a whole survey submission: language, location and survey ids, a test-send flag and the
 * list of answer items.
 */
package pl.selvario.nativesurveys_android.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * The property surveyAnswers maps to the JSON key ResponseItems; every field defaults to null.
 */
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
