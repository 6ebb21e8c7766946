package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Holds a history response whose Data wraps the entry list, so the entries are reached through
 * data, then list.
 */
data class GetVoucherHistoryListResponse(
    @SerializedName("Data")
    val `data`: GetVoucherHistoryList? = null,
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("StatusMessage")
    val statusMessage: String? = null
)
