/*
 * Top-level save-print-jobs reply: a success flag, an error value and the data that wraps the
 * per-job items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class SavePrintJobsResponse(
    @SerializedName("Data") val data: SavePrintJobsResponseDto,
    @SerializedName("Success") val success: Boolean,
    @SerializedName("Error") val error: Error,
)
