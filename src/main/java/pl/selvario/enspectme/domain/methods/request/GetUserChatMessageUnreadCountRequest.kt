/*
 * Wraps a location id as the single LocationId query parameter for an unread chat count. A null id
 * becomes the text "null".
 */
package pl.selvario.enspectme.domain.methods.request

open class GetUserChatMessageUnreadCountRequest (
    open var locationId: Int? = null
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["LocationId"] = locationId.toString()
        }
    }
}
