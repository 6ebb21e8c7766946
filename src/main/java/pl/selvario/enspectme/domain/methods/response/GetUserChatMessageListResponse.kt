/*
 * Chat message list reply, shaped like ResponseBasicEnspect: Status, StatusMessage and the
 * messages under Data; absent keys stay null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetUserChatMessageListResponse(
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("StatusMessage")
    val statusMessage: String? = null,
    @SerializedName("Data")
    val data: GetUserChatMessageList? = null
)
