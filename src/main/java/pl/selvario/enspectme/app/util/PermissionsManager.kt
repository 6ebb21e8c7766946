/*
 * Keeps the user's permissions as a Gson JSON array in SharedPreferencesManager's userPermissions
 * and answers whether a numbered permission is granted. setPermissions overwrites the whole list,
 * while setPermission reads the list, updates or appends one entry and writes it back.
 * getPermission parses the stored list on every call, so it sees the latest write. Each call
 * builds its own SharedPreferencesManager and Gson, and the class holds no state beyond the
 * context.
 */
package pl.selvario.enspectme.app.util

import android.content.Context
import com.google.gson.Gson
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.domain.methods.response.UserPermissions

class PermissionsManager(
    val context: Context,
) {

    fun setPermissions(permissionList: List<UserPermissions>) {
        val permissionsString = Gson().toJson(permissionList)
        SharedPreferencesManager(context).userPermissions = permissionsString
    }

    fun setPermission(permission: UserPermissions) {
        try {
            val storedPermissionsString = SharedPreferencesManager(context).userPermissions
            // Any failure reading or parsing the stored list goes to the catch below, which logs
            // it and leaves storage unchanged.
            val permissionList = Gson().fromJson(storedPermissionsString, Array<UserPermissions>::class.java).toMutableList()
            for (p in permissionList) {
                // Entries match by permissionName; the first match is updated in place, saved, and
                // the method returns without appending.
                if (p.permissionName == permission.permissionName) {
                    p.permissionNumber = permission.permissionNumber
                    p.permissionValue = permission.permissionValue
                    SharedPreferencesManager(context).userPermissions = Gson().toJson(permissionList)
                    return
                }
            }
            permissionList.add(permission)
            val newPermissionsString = Gson().toJson(permissionList)
            SharedPreferencesManager(context).userPermissions = newPermissionsString
        } catch (e: Throwable) {
            showELog(e)
        }
    }

    fun getPermission(permissionNumber: Int): Boolean {
        return try {
            val storedPermissionsString = SharedPreferencesManager(context).userPermissions
            val permissionList = Gson().fromJson(storedPermissionsString, Array<UserPermissions>::class.java).toList()
            // True only when the first entry with this number has permissionValue 1; a missing
            // entry, any other value or a read error gives false.
            permissionList.firstOrNull { it.permissionNumber == permissionNumber }?.permissionValue == 1
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Numbers that getPermission compares against permissionNumber.
     */
    companion object {
        const val M_OUR_OFFER_PRIZES = 201
        const val M_OUR_OFFER_VOUCHERS = 202
        const val M_GUEST_REDEMPTIONS = 203
        const val M_GUEST_PURCHASES = 204
        const val M_FORMS_TO_FILL = 206
        const val M_CHAT = 207
        const val M_SETTINGS = 208
        const val M_LOGOUT = 209
        const val M_QR_CODE_PRINTER = 210
        const val M_FACTORY_SETTINGS = 211
        const val M_ORDER_LIST = 212
        const val M_NEWS = 213
        const val OTH_ORDERS_COUPONS_PRINTING = 214
        const val OTH_COUPON_ACTIVATION = 215
        const val OTH_COUPON_REDEMPTION = 216
    }
}
