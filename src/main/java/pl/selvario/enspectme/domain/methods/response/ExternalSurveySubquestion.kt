package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * IsCommentQuestionItem arrives as a number (1 = comment item), like IsCommentAnswer.
 */
data class ExternalSurveySubquestion(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("IsRequired") var isRequired: Boolean? = null,
    @SerializedName("IsCommentQuestionItem") var isCommentQuestionItem: Int? = null,
    @SerializedName("TranslationList") var translationList: List<ExternalSurveyTranslation>? = null
)
