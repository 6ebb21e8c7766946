/*
 * Renders the account and location ids as query parameters that are always present, and adds the
 * date range only when it is given.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetVoucherCouponRedeemedListRequest (
    open var accountId:Int,
    open var locationIdList:Int,
    open var startDate:String? = null,
    open var endDate:String? = null
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["accountId"] = accountId.toString()
            // locationIdList is a single Int, so this key carries one id.
            this["locationIdList"] = locationIdList.toString()

            // Each date is added only when it is non-null and non-empty, so null and "" both leave
            // the key out. For example, startDate "" with endDate set gives three keys: accountId,
            // locationIdList and endDate.
            startDate?.let { startDate ->
                if(startDate.isNotEmpty())
                this["startDate"] = startDate
            }
            endDate?.let { endDate ->
                if(endDate.isNotEmpty())
                    this["endDate"] = endDate
            }
        }
    }
}
