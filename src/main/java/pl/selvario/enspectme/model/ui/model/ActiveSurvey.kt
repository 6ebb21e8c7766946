package pl.selvario.enspectme.model.ui.model

import com.google.gson.annotations.SerializedName

/**
 * A form (survey) active at the location, an item of GetActiveSurveyList's "ActiveSurveyList".
 */
data class ActiveSurvey(@SerializedName("Id")
                        var id: Int? = null,
                        @SerializedName("Name")
                        var name: String? = null)
