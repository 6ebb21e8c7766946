/*
 * Request body for adding a transaction, where Gson writes each property under its SerializedName
 * key; every field is optional and defaults to null.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

data class AddTransactionRequest(
    @SerializedName("AccountID")
    val accountID: Int? = null,
    @SerializedName("INFUserID")
    val iNFUserID: Int? = null,
    @SerializedName("LoyaltyGuestID")
    val loyaltyGuestID: Int? = null,
    @SerializedName("LocationID")
    val locationID: Int? = null,
    @SerializedName("TransactionValue")
    val transactionValue: Float? = null
)
