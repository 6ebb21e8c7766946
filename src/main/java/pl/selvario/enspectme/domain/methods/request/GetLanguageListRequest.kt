/*
 * Builds a query map in which token, accountID and userID are sent only when set, while deviceType
 * is always sent and defaults to 1.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetLanguageListRequest(
    open var token: String?,
    open var accountID: Int?,
    open var userID: Int?,
    open var deviceType: Int = 1
) {
    open fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // A null value drops its key, so the server gets no parameter rather than "null"; the
        // token is sent under the key pushNotificationToken.
        if (token != null)
            map["pushNotificationToken"] = token.toString()

        if (accountID != null)
            map["accountId"] = accountID.toString()

        if (userID != null)
            map["userId"] = userID.toString()

        map["deviceType"] = deviceType.toString()

        return map
    }
}
