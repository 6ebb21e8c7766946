/*
 * Envelope for the news list reply: Data nests a GetNewsList beside Status and StatusMessage, all
 * read-only vals.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetNewsListResponse(
    @SerializedName("Data")
    val data: GetNewsList? = null,
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("StatusMessage")
    val statusMessage: String? = null
)
