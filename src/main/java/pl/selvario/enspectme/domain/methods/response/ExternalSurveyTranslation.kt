package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Text of a closed answer or subquestion in one language.
 */
data class ExternalSurveyTranslation(
    @SerializedName("LanguageId") var languageId: Int? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Description") var description: String? = null
)
