/*
 * Renders a chat thread id and a guest id as query parameters for listing chat messages.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetUserChatMessageListRequest (
    open var iNFLoyaltyChatThreadId: Int? = null,
    open var iNFLoyaltyGuestId: Int? = null,
) {
    open fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // These keys start with a capital I, unlike the property names, and a null id is sent
            // as the text "null".
            this["INFLoyaltyChatThreadId"] = iNFLoyaltyChatThreadId.toString()
            this["INFLoyaltyGuestId"] = iNFLoyaltyGuestId.toString()
        }
    }
}
