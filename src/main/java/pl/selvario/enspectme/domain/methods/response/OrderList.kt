/*
 * Maps the JSON key "OrderList" onto a mutable, nullable ordersList of Order items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class OrderList(
    @SerializedName("OrderList")
    var ordersList: List<Order>? = null
)
