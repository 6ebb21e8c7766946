/*
 * Carries one language's texts for a survey question, as Gson reads them from JSON.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null and may be left null.
 */
data class ExternalSurveyQuestionTranslation(
    @SerializedName("LanguageId")
    var languageId: Int? = null,

    @SerializedName("Text")
    var text: String? = null,

    @SerializedName("HtmlDescription")
    var htmlDescription: String? = null,

    @SerializedName("DetailedDescription")
    var detailedDescription: String? = null,
)
