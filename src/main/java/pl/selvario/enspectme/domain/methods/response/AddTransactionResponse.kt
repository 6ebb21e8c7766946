/*
 * Gson fills this status envelope for adding a transaction, with Data holding the points result.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class AddTransactionResponse (
  @SerializedName("Status")
  var status: Int? = null,
  @SerializedName("StatusMessage")
  var statusMessage: String? = null,
  @SerializedName("Data")
  var data: AddTransactionResult? = null
)
