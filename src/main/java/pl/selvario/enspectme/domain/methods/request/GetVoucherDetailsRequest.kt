/*
 * Carries one Long voucher item id and renders it as the voucherItemID query parameter for a
 * voucher details call.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetVoucherDetailsRequest (open var voucherItemID: Long) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["voucherItemID"] = voucherItemID.toString()
        }
    }
}
