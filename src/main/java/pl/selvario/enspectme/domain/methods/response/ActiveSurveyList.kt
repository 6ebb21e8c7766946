/*
 * Gson maps a JSON object's "ActiveSurveyList" array into a nullable list of ActiveSurvey items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.ActiveSurvey

data class ActiveSurveyList (
  @SerializedName("ActiveSurveyList")
  var activeSurveyList: List<ActiveSurvey>? = null
)
