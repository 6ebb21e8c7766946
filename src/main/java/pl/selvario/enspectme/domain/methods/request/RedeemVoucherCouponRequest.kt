/*
 * Holds the data for redeeming a voucher and turns it into string query parameters with
 * capitalized keys through getQueryMap.
 */
package pl.selvario.enspectme.domain.methods.request

open class RedeemVoucherCouponRequest(
    open var guestId: Int,
    open var voucherCode: String,
    open var accountId: Int,
    open var locationId: Int,
    open var valueToRedeem: Float?,
    open var userId: Long?
) {

    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["GuestId"] = guestId.toString()
        map["VoucherCode"] = voucherCode
        map["AccountId"] = accountId.toString()
        map["LocationId"] = locationId.toString()
        // A null valueToRedeem here, or a null userId on the next line, is sent as the text null,
        // because toString on null returns that.
        map["ValueToRedeem"] = valueToRedeem.toString()
        map["UserId"] = userId.toString()

        return map
    }
}
