package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * Request body for one chat message, which Gson serializes to INF-prefixed JSON keys; every field
 * is nullable with a null default.
 */
data class SendUserChatMessageRequest(
    @SerializedName("INFUserId")
    val iNFUserId: Int? = null,
    @SerializedName("INFLoyaltyGuestId")
    val iNFLoyaltyGuestId: Int? = null,
    @SerializedName("INFLocationId")
    val iNFLocationId: Int? = null,
    @SerializedName("MessageText")
    val messageText: String? = null,
    @SerializedName("INFLoyaltyChatThreadId")
    val iNFLoyaltyChatThreadId: Int? = null
)
