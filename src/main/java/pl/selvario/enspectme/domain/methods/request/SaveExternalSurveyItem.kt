/*
 * One answer to an external survey question, where Gson maps the annotated fields to capitalized
 * JSON keys.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class SaveExternalSurveyItem(
    @SerializedName("SurveyQuestionId")
    var surveyQuestionId: Int? = null,
    @SerializedName("SurveyQuestionItemId")
    var surveyQuestionItemId: Int? = null,
    @SerializedName("ClosedAnswerId")
    val closedAnswerId: Int? = null,
    @SerializedName("OpenAnswerText")
    var openAnswerText: String? = null,
    @SerializedName("ValidationTableItemId")
    val validationTableItemId: Int? = null,
    @SerializedName("Files")
    var files: List<ExternalSurveyResponseItemFile>? = null,

    var progressHash: String? = null,
    var isAnswered: Boolean? = false
)
