/*
 * Turns optional account, voucher config and language values into a query map with three entries.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetPrizeListForVoucherRequest(
    open var accountId: Int? = null,
    open var voucherConfigId: Int? = null,
    open var iSOLang: String? = null
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Every key is always written, so any null field is sent as the text "null".
        map["accountId"] = accountId.toString()
        map["voucherConfigId"] = voucherConfigId.toString()
        map["iSOLang"] = iSOLang.toString()

        return map
    }
}
