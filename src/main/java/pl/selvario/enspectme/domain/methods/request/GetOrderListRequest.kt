/*
 * Builds an order list query in which the account and delivery type are always sent, while each
 * date bound and the additional service id are added only when set.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetOrderListRequest(
    open var accountID: Int,
    open var deliveryType: Int,
    open var orderDateFrom: String,
    open var orderDateTo: String,
    open var paymentDateFrom: String,
    open var paymentDateTo: String,
    open var deliveryAdditionalServiceId: Int = 0
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["accountID"] = accountID.toString()
        map["deliveryType"] = deliveryType.toString()
        // An empty string means no bound, so the key is left out instead of being sent with an
        // empty value; each of the four dates is checked on its own.
        if (orderDateFrom.isNotEmpty())
            map["orderDateFrom"] = orderDateFrom
        if (orderDateTo.isNotEmpty())
            map["orderDateTo"] = orderDateTo
        if (paymentDateFrom.isNotEmpty())
            map["paymentDateFrom"] = paymentDateFrom
        if (paymentDateTo.isNotEmpty())
            map["paymentDateTo"] = paymentDateTo

        // Zero, the default, means no filter; for example, 5 adds deliveryAdditionalServiceId=5,
        // while 0 leaves the key out.
        if (deliveryAdditionalServiceId != 0)
            map["deliveryAdditionalServiceId"] = deliveryAdditionalServiceId.toString()

        return map
    }
}
