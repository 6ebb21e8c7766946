/*
 * Renders a voucher item id and an optional history type as query parameters for a voucher history
 * call.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetVoucherHistoryListRequest (
    open var voucherItemId: Int,
    open var historyType: Int?
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["voucherItemId"] = voucherItemId.toString()

            // Unlike the id, a null historyType leaves the key out instead of sending "null".
            historyType?.let { historyType ->
                this["historyType"] = historyType.toString()
            }
        }
    }
}
