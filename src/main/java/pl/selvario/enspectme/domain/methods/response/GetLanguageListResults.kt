/*
 * Holds one language entry, its Id and Abbreviation, mapped from JSON keys by Gson.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetLanguageListResults (
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Abbreviation")
    var abbreviation: String? = null
)
