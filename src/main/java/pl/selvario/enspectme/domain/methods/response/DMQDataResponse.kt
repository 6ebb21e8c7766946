/*
 * Wraps a list of dynamic multiple-question items parsed from JSON.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

import pl.selvario.enspectme.domain.methods.request.IseeDynamicMultipleQuestionItem

/**
 * The JSON key Items fills data, which stays null when that key is absent.
 */
data class DMQDataResponse(
        @SerializedName("Items") var data: List<IseeDynamicMultipleQuestionItem>? = null
)
