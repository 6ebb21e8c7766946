/*
 * Wraps a status code and message around the FinalizeLogin payload that Gson reads from the JSON
 * key Data.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class FinalizeLoginResponse(
	@SerializedName("Status")
	var status: Int? = null,
	@SerializedName("StatusMessage")
	var statusMessage: String? = null,
	@SerializedName("Data")
	var data: FinalizeLogin? = null
)
