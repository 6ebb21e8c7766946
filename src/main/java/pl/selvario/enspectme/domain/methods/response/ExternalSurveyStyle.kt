package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * A null showPagination leaves the page counter as the layout has it.
 */
data class ExternalSurveyStyle(
    @SerializedName("ShowPagination") var showPagination: Boolean? = null
)
