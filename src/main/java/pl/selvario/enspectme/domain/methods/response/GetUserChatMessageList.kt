package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * The messages of one guest in one thread. messagesList is null when the JSON has no MessagesList key.
 */
data class GetUserChatMessageList(
    @SerializedName("MessagesList")
    val messagesList: List<GetUserChatMessageListItem>? = null
)
