/*
 * Gson maps the points added by a transaction and the balance reported afterwards.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class AddTransactionResult (
  @SerializedName("AddedPoints")
  var addedPoints: Int? = null,
  @SerializedName("ActualPointsBalance")
  var actualPointsBalance: Int? = null
)
