/*
 * Carries a location id and a thread id, and renders both as decimal strings under the LocationId
 * and ThreadId query keys.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetChatThreadGuestListRequest(
    open var locationId: Int,
    open var threadId: Int
) {
    /**
     * The method is open, so subclasses can change its entries.
     */
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["LocationId"] = locationId.toString()
        map["ThreadId"] = threadId.toString()

        return map
    }
}
