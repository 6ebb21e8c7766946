/*
 * Turns an account id and a language code into query parameters for a prize voucher list call.
 * Both keys are always written, and a null value becomes the text "null".
 */
package pl.selvario.enspectme.domain.methods.request

open class GetPrizeListVouchersRequest (
    open var accountId: Int? = null,
    open var iSOLang: String? = null
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["accountId"] = accountId.toString()
            this["iSOLang"] = iSOLang.toString()
        }
    }
}
