/*
 * Holds the user record from a PIN login; Gson reads camelCase JSON keys into nullable properties,
 * and a property stays null when its key is absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * isLoginEnabled expects a JSON boolean but isActive expects a number, and permissions may contain
 * null entries, so callers must null-check both the list and its items.
 */
data class LoginUserByPinData(
    @SerializedName("userID")
    val userID: Int? = null,

    @SerializedName("externalID")
    val externalID: Int? = null,

    @SerializedName("userLoginID")
    val userLoginID: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("roleID")
    val roleID: Int? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("countryID")
    val countryID: Int? = null,

    @SerializedName("phonePrefix")
    val phonePrefix: String? = null,

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,

    @SerializedName("isLoginEnabled")
    val isLoginEnabled: Boolean? = null,

    @SerializedName("isActive")
    val isActive: Int? = null,

    @SerializedName("permissions")
    val permissions: List<UserPermissions?>? = null
)
