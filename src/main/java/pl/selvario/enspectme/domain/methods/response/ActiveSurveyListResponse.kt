/*
 * Gson fills this status envelope, whose Data field wraps the active survey list; absent keys stay
 * null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ActiveSurveyListResponse (
  @SerializedName("Status")
  var status: Int? = null,
  @SerializedName("StatusMessage")
  var statusMessage: String? = null,
  @SerializedName("Data")
  var data: ActiveSurveyList? = null
)
