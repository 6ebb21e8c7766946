/*
 * Holds the status code and message of a points redemption, read from the capitalised "Status" and
 * "StatusMessage" keys.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class RedeemPointsResponse(
    @SerializedName("Status")
    var status: Int? = null,

    @SerializedName("StatusMessage")
    var statusMessage: String? = null
)
