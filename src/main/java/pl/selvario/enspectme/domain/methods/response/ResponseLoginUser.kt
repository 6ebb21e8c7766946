/*
 * Holds the reply to a user login as Gson maps it from capitalized JSON keys.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.Permissions

/**
 * Only status is required; the identifiers, login and permissions stay null when the reply omits
 * them.
 */
data class ResponseLoginUser constructor(
    @SerializedName("Status") val status: Int,
    @SerializedName("UserId") val userId: Int? = null,
    @SerializedName("AccountId") val accountId: Int? = null,
    @SerializedName("Permissions") val userPermissions: List<Permissions>? = null,
    @SerializedName("Login") val login: String? = null,
    @SerializedName("IRUserID") val iRUserID: Int? = null,
)
