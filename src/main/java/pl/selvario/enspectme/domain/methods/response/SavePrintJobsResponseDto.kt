/*
 * Wraps the list of per-job results found under the JSON key Items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class SavePrintJobsResponseDto(
    @SerializedName("Items") val items: ArrayList<SavePrintJobsItemResDto>,
)
