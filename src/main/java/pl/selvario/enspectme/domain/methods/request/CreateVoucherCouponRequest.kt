/*
 * Carries the settings for creating a voucher coupon and turns all five of them into a map of
 * server field names to string values.
 */
package pl.selvario.enspectme.domain.methods.request

class CreateVoucherCouponRequest(
    var voucherConfigId: Int,
    var accountId: Int,
    var locationId: Int,
    var email: String,
    var userId: Long
) {
    fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["VoucherConfigId"] = voucherConfigId.toString()
        map["AccountId"] = accountId.toString()
        map["LocationId"] = locationId.toString()
        map["Email"] = email
        // userId is a Long, so toString keeps values above the Int range, such as 3000000000.
        map["UserId"] = userId.toString()

        return map
    }
}
