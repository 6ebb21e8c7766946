package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Number of guest messages at the location that nobody has read yet.
 */
data class GetUserChatMessageUnreadCount(
    @SerializedName("UnreadMessageCount")
    val unreadMessageCount: Int? = null
)
