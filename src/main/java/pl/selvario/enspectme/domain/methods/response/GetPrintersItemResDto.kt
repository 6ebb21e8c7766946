/*
 * Holds one printer entry that Gson fills from the named JSON keys, with status and isDeleted kept
 * as integers.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetPrintersItemResDto(

    @SerializedName("PrinterID")
    val printerId: Long,

    @SerializedName("PrinterName")
    val printerName: String,

    @SerializedName("Status")
    val status: Int,

    @SerializedName("IsDeleted")
    val isDeleted: Int,

    var isClicked: Boolean = false
)
