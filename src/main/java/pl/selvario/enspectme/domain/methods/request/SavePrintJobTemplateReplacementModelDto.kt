/*
 * Holds one name/value replacement listed under a print job item's template replacements.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class SavePrintJobTemplateReplacementModelDto(
    @SerializedName("ReplacementName")
    var replacementName: String? = null,
    @SerializedName("ReplacementValue")
    var replacementValue: String? = null,
)
