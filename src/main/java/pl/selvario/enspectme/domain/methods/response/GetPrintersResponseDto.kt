/*
 * Printer list payload: a timestamp kept as a String plus the entries parsed from Items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetPrintersResponseDto(

    @SerializedName("LastDownloadTimestamp")
    val lastDownloadTimestamp: String,

    @SerializedName("Items")
    val items: ArrayList<GetPrintersItemResDto>
)
