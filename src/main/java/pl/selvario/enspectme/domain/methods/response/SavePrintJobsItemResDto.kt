/*
 * Describes one print job in a save-print-jobs reply: its job and printer ids, file URL, saved
 * flag, message and status.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class SavePrintJobsItemResDto(
    @SerializedName("PrintJobID") val printJobId: Long,
    @SerializedName("PrinterID") val printerId: Long,
    @SerializedName("FileUrl") val fileUrl: String,
    @SerializedName("IsSaved") val isSaved: Boolean,
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: Int,
)
