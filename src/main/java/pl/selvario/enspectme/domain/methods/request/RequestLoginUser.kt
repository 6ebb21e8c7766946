/*
 * Login request body in which every field defaults to null, and a default Gson setup leaves null
 * fields out of the JSON.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class RequestLoginUser(
    @SerializedName("AccountGuid")
    val guid: String? = null,

    @SerializedName("UserPin")
    val pin: String? = null,

    @SerializedName("LocationId")
    val locationId: Int? = null,

    @SerializedName("PushNotificationToken")
    val pushNotificationToken: String? = null
)
