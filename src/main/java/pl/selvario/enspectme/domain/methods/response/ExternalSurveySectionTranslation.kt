/*
 * Name of a survey section in the language given by languageId; either may be null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ExternalSurveySectionTranslation(
    @SerializedName("LanguageId") var languageId: Int? = null,
    @SerializedName("Name") var name: String? = null
)
