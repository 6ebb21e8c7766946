/*
 * Gson maps the GuestList JSON array to guestList items, and a missing key leaves it null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetChatThreadGuestList(@SerializedName("GuestList")
                                  val guestList: List<GetChatThreadGuestListItem>? = null)
