/*
 * Carries a status, a message and global configuration entries. The fields are var, so they can be
 * reassigned after parsing, and Data stays null when absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetGlobalConfigurationResponse(
	@SerializedName("Status")
	var status: Int? = null,
	@SerializedName("StatusMessage")
	var statusMessage: String? = null,
	@SerializedName("Data")
	var data: List<GlobalConfiguration>?=null
)
