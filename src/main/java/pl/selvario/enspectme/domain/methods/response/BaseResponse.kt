/*
 * Holds the read-only status code and message Gson reads from the Status and StatusMessage keys.
 * The companion constants name codes that statusId may hold.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

class BaseResponse {

    @SerializedName("Status")
    var statusId: Int = 0 // 1001 - user not found, 1002 - bad guest token
        private set

    @SerializedName("StatusMessage")
    var statusMessage: String? = null
        private set


    companion object {
        const val STATUS_OK = 1
        const val STATUS_NO_RECIPIENTS = 1009
        const val STATUS_USER_NOT_FOUND = 1001
        const val STATUS_INVALID_GUEST_TOKEN = 1002
    }
}
