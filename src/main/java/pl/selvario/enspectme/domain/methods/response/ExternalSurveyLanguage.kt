/*
 * Describes one survey language and the button and ending texts shown for it, as Gson reads them
 * from JSON.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Id and LanguageId come from separate keys, and every field is nullable with a default of null.
 */
data class ExternalSurveyLanguage(
        @SerializedName("Id") var id: Int? = null,
        @SerializedName("LanguageId") var languageId: Int? = null,
        @SerializedName("NextButtonText") var nextButtonText: String? = null,
        @SerializedName("BackButtonText") var backButtonText: String? = null,
        @SerializedName("EndSurveyText") var endSurveyText: String? = null,
        @SerializedName("CompleteSurveyText") var completeSurveyText: String? = null

)
