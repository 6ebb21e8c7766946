/*
 * Envelope for the order list reply, shaped like the order details one, except that Data holds an
 * OrderList.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetOrderListResponse(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("StatusMessage")
    var statusMessage: String? = null,
    @SerializedName("Data")
    var data: OrderList? = null
)
