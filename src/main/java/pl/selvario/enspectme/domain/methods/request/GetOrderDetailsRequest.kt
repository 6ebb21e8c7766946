/*
 * Carries an account id and an order id and renders both as string query parameters, building a
 * new map on each call.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetOrderDetailsRequest(
    open var accountID: Int,
    open var orderID: Int
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["accountID"] = accountID.toString()
        map["orderID"] = orderID.toString()
        return map
    }
}
