/*
 * Holds one guest's chat summary as Gson reads it from the JSON keys named in each SerializedName.
 * Every field is nullable and defaults to null, so a missing key leaves null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

public data class GetChatThreadGuestListItem(
  @SerializedName("GuestId")
  public val guestId: Int? = null,
  @SerializedName("GuestFirstName")
  public val guestFirstName: String? = null,
  @SerializedName("GuestLastName")
  public val guestLastName: String? = null,
  @SerializedName("UnreadMessageCount")
  public val unreadMessageCount: Int? = null,
  @SerializedName("LastMessageText")
  public val lastMessageText: String? = null,
  @SerializedName("LastMessageDateTime")
  public val lastMessageDateTime: String? = null,
  @SerializedName("LastMessageDirection")
  public val lastMessageDirection: Int? = null,
) {
  public companion object {
    /**
     * Values for lastMessageDirection, which is a plain Int, so nothing here rejects values other
     * than 1 or 2.
     */
    public const val fromLocationToLoyaltyGuest: Int = 2

    public const val fromLoyaltyGuestToLocation: Int = 1
  }
}
