/*
 * Describes one print job item within a print-jobs save body, with Gson mapping each property to a
 * capitalized JSON key.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * Template replacements nest as a list of name/value pairs, and the request date stays a plain
 * string rather than a date type.
 */
data class SavePrintJobItemModelDto(
    @SerializedName("PrinterID")
    var printerId: Long? = null,
    @SerializedName("FileUrl")
    var fileUrl: String? = null,
    @SerializedName("FileName")
    var fileName: String? = null,
    @SerializedName("FileType")
    var fileType: Int? = null,
    @SerializedName("NoOfCopies")
    var noOfCopies: Int? = null,
    @SerializedName("TemplateID")
    var templateID: Int? = null,
    @SerializedName("TemplateReplacements")
    var templateReplacements: List<SavePrintJobTemplateReplacementModelDto>? = null,
    @SerializedName("PrintRequestDateUTC")
    var printRequestDateUTC: String? = null,
    @SerializedName("ForcePrint")
    var forcePrint: Boolean? = null,
)
