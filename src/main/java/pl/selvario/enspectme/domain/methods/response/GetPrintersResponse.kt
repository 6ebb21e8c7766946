/*
 * Wraps the printer list reply, mapping the Data, Success and Error JSON keys onto its fields.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetPrintersResponse(
    @SerializedName("Data")
    val `data`: GetPrintersResponseDto,

    @SerializedName("Success")
    val success: Boolean,

    @SerializedName("Error")
    val error: Error
)
