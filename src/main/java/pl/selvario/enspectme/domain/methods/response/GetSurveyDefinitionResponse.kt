package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * GetSurveyDefinition's body: the survey with its sections, questions, interface texts per
 * language and style. Missing keys stay null.
 */
data class GetSurveyDefinitionResponse(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("SurveyStyle") var surveyStyle: ExternalSurveyStyle? = null,
    @SerializedName("SurveyLanguages") var surveyLanguages: List<ExternalSurveyLanguage>? = null,
    @SerializedName("SurveySections") var surveySections: List<ExternalSurveySection>? = null,
    @SerializedName("SurveyQuestions") var surveyQuestions: List<ExternalSurveyQuestion>? = null
)
