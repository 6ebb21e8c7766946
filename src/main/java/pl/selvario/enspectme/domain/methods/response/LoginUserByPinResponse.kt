/*
 * Wraps the PIN login reply: a status code and message beside the user data, each null if absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class LoginUserByPinResponse(
    @SerializedName("data")
    val data: LoginUserByPinData? = null,

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("statusMessage")
    val statusMessage: String? = null
)
