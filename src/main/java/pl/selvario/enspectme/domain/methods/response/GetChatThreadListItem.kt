/*
 * Summarises one chat thread by its id, name, unread count and last message, all nullable and
 * defaulting to null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetChatThreadListItem(
    @SerializedName("ThreadId")
    val threadId: Int? = null,
    @SerializedName("ThreadName")
    val threadName: String? = null,
    @SerializedName("UnreadMessageCount")
    val unreadMessageCount: Int? = null,
    @SerializedName("LastMessageText")
    val lastMessageText: String? = null,
    @SerializedName("LastMessageDateTime")
    val lastMessageDateTime: String? = null
)
