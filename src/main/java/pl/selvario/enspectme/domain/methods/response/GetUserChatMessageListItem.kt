package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * One chat message. direction uses the codes of GetChatThreadGuestListItem (1 from the guest to the
 * location, 2 from the location to the guest). isFirstMessageOfDay is not part of the JSON: the
 * chat adapter sets it.
 */
data class GetUserChatMessageListItem(
    @SerializedName("Id")
    val id: Int? = null,
    @SerializedName("MessageText")
    val messageText: String? = null,
    @SerializedName("SendDateUTC")
    val sendDateUTC: String? = null,
    @SerializedName("Direction")
    val direction: Int? = null
) {
    @Transient
    var isFirstMessageOfDay: Boolean = false
}
