/*
 * Holds the status and the optional account id returned after saving a location.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ResponseSaveLocation constructor(
    @SerializedName("Status") val status: Int,
    @SerializedName("AccountId") val accountId: Int? = null,
)
