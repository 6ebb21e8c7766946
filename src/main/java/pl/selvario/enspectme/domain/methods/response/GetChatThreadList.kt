/*
 * Holds the threads from the key "ThreadList". Both the list and each of its elements may be null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetChatThreadList(
    @SerializedName("ThreadList")
    val threadList: List<GetChatThreadListItem?>? = null
)
