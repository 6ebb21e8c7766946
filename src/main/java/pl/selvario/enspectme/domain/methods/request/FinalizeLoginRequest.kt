/*
 * Packs the account GUID, user id, device type, push token and location for finalizing a login
 * into a map of server field names to string values.
 */
package pl.selvario.enspectme.domain.methods.request

class FinalizeLoginRequest(
    var accountGuid: String,
    var userId: Int,
    @DeviceType var deviceType: Int,
    var firebaseToken: String,
    var locationId: Int
) {
    fun getQueryMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["AccountGuid"] = accountGuid
        map["UserId"] = userId.toString()
        map["DeviceType"] = deviceType.toString()
        // The key differs from the property name: firebaseToken is sent as PushNotificationToken.
        map["PushNotificationToken"] = firebaseToken
        map["LocationId"] = locationId.toString()
        return map
    }
}
