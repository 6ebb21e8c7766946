/*
 * Gson fills the user id, account id and login from JSON, and any absent key stays null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class FinalizeLogin(
	@SerializedName("UserId")
	var userId: Int? = null,
        @SerializedName("AccountId")
        var accountId: Int? = null,
        @SerializedName("Login")
	var login: String? = null
)
