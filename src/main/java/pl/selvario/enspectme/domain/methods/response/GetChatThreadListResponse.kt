/*
 * Wraps the thread list under the JSON key "Data", with null when that key is missing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

public data class GetChatThreadListResponse(
  @SerializedName("Data")
  public val `data`: GetChatThreadList? = null,
)
