/*
 * Carries a status, a message and the language list under "Data". The fields are mutable, and each
 * stays null when its key is absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetLanguageListResponse(
	@SerializedName("Status")
	var status: Int? = null,
	@SerializedName("StatusMessage")
	var statusMessage: String? = null,
	@SerializedName("Data")
	var data: LanguageList?=null
)
