/*
 * Maps an account id, one location id and a start date to query entries.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetNewsListRequest(
    open var accountID: Int,
    open var locationIDlist: Int,
    open var startDate: String
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["accountId"] = accountID.toString()
        // Only one Int is held, so locationIdList carries a single id; for example, 7 gives "7".
        map["locationIdList"] = locationIDlist.toString()
        map["startDate"] = startDate

        return map
    }
}
