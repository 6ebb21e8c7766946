/*
 * Wraps the LanguageList JSON array, decoded by Gson, as a nullable list.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class LanguageList(

        @SerializedName("LanguageList")
        var languageList: List<GetLanguageListResults>? = null
)
