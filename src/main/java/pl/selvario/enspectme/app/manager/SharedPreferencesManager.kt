/*
 * Persists user, account, location and list-filter settings as typed key/value pairs in the
 * private SharedPreferences file "pl.selvario.enspectme", the same file ServerAddressManager
 * writes its server URL to. Every setter opens its own editor and commits synchronously, and every
 * getter reads straight from the file with a fixed default, so values survive restarts and no call
 * order is required. A backup pair serialises a Preferences object to JSON with Gson under one key
 * and parses it back, falling back to an empty Preferences when parsing throws.
 */
package pl.selvario.enspectme.app.manager

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import pl.selvario.enspectme.model.ui.model.Preferences

class SharedPreferencesManager(val context: Context) {

    /**
     * Opened by file name in MODE_PRIVATE; since ServerAddressManager opens the same name, both
     * share one store, so a new key here must not reuse one of its keys (KEY_SERVER_API_URL,
     * KEY_SERVER_API_URL_OVERRIDE).
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("pl.selvario.enspectme", Context.MODE_PRIVATE)

    /**
     * Returns "" when no code has been stored; the result keeps SharedPreferences' nullable String
     * type, unlike the getters below that end in ?: "".
     */
    fun getServerGUID() = prefs.getString("KEY_SERVER_GUID", "")

    fun setServerGUID(GUID: String) {
        // commit writes to disk before returning and its Boolean success result is not passed back
        // to the caller; each setter builds a fresh editor, so pending edits never mix between
        // setters.
        prefs.edit()
            .putString("KEY_SERVER_GUID", GUID)
            .commit()
    }

    fun getUserPin() = prefs.getString("KEY_USER_PIN", "")

    fun setUserPin(pin: String) {
        prefs.edit()
            .putString("KEY_USER_PIN", pin)
            .commit()
    }

    fun getAccountGUID() = prefs.getString("KEY_ACCOUNT_GUID", "")

    fun setAccountGUID(GUID: String) {
        prefs.edit()
            .putString("KEY_ACCOUNT_GUID", GUID)
            .commit()
    }

    fun getAccountCompanyGUID() = prefs.getString("KEY_ACCOUNT_COMPANY_GUID", "")

    fun setAccountCompanyGUID(GUID: String) {
        prefs.edit()
            .putString("KEY_ACCOUNT_COMPANY_GUID", GUID)
            .commit()
    }

    fun setIntelliAdminContextName(name: String) {
        prefs.edit()
            .putString("KEY_CONTEXT_NAME", name)
            .commit()
    }

    /**
     * Falls back to "EnspectMe" rather than "" until a name has been set.
     */
    fun getIntelliAdminContextName() = prefs.getString("KEY_CONTEXT_NAME", "EnspectMe")

    fun setLocationAccountName(name: String) {
        prefs.edit()
            .putString("KEY_LOCATION_ACCOUNT_NAME", name)
            .commit()
    }

    fun getLocationAccountName() = prefs.getString("KEY_LOCATION_ACCOUNT_NAME", "")

    /**
     * getInt never yields null here; -1 is what callers see while no account id has been stored,
     * and the same holds for getUserId.
     */
    fun getAccountId(): Int? = prefs.getInt("KEY_ACCOUNT_ID", -1)

    fun setAccountId(accountId: Int) {
        prefs.edit()
            .putInt("KEY_ACCOUNT_ID", accountId)
            .commit()
    }

    fun setUserLocation(location: String) {
        prefs.edit()
            .putString("KEY_LOCATION_STRING", location)
            .commit()
    }

    fun getUserLocation() = prefs.getString("KEY_LOCATION_STRING", "")

    fun setLocationName(location: String) {
        prefs.edit()
            .putString("KEY_LOCATION_NAME_STRING", location)
            .commit()
    }

    fun getLocationName() = prefs.getString("KEY_LOCATION_NAME_STRING", "")

    fun setIsHeadquarter(isHeadquarter: Boolean) {
        prefs.edit()
            .putBoolean("KEY_IS_HEADQUARTER", isHeadquarter)
            .commit()
    }

    /**
     * Reads false until a value has been stored.
     */
    fun getIsHeadquarter() = prefs.getBoolean("KEY_IS_HEADQUARTER", false)

    fun setUserLogin(login: String) {
        prefs.edit()
            .putString("KEY_USER_LOGIN", login)
            .commit()
    }

    fun getUserLogin() = prefs.getString("KEY_USER_LOGIN", "")

    fun getUserId(): Int? = prefs.getInt("KEY_USER_ID", -1)

    fun setUserId(userId: Int) {
        prefs.edit()
            .putInt("KEY_USER_ID", userId)
            .commit()
    }

    fun setTimeLimit(time: Int) {
        prefs.edit()
            .putInt("KEY_TIME_LIMIT", time)
            .commit()
    }

    /**
     * Reads 1 when nothing has been stored.
     */
    fun getTimeLimit() = prefs.getInt("KEY_TIME_LIMIT", 1)

    fun setInvoiceMode(invoice: Int) {
        prefs.edit()
            .putInt("KEY_INVOICE", invoice)
            .commit()
    }

    /**
     * Reads 3 when no invoice mode has been stored.
     */
    fun getInvoiceMode() = prefs.getInt("KEY_INVOICE", 3)

    fun setOrderNo(orderNo: String) {
        prefs.edit()
            .putString("KEY_ORDER_NO", orderNo)
            .commit()
    }

    /**
     * The ?: "" turns the nullable platform result into a non-null String, as do the other getters
     * ending the same way.
     */
    fun getOrderNo() = prefs.getString("KEY_ORDER_NO", "") ?: ""

    fun setAddTransactionChanged(changed: Boolean) {
        prefs.edit()
            .putBoolean("KEY_TRANSACTION", changed)
            .commit()
    }

    fun getAddTransactionChanged() = prefs.getBoolean("KEY_TRANSACTION", false)

    fun setCouponFilterChanged(changed: Boolean) {
        prefs.edit()
            .putBoolean("KEY_FILTER", changed)
            .commit()
    }

    /**
     * Unlike getAddTransactionChanged, an unset flag reads true here, so reads report a change
     * until false is stored; getOrdersFilterChanged behaves the same.
     */
    fun getCouponFilterChanged() = prefs.getBoolean("KEY_FILTER", true)

    fun setOrdersFilterChanged(changed: Boolean) {
        prefs.edit()
            .putBoolean("KEY_FILTER_ORDERS", changed)
            .commit()
    }

    fun getOrdersFilterChanged() = prefs.getBoolean("KEY_FILTER_ORDERS", true)

    fun setRedeemedFilterDateType(type: Int) {
        prefs.edit()
            .putInt("KEY_FILTER_REDEEMED_DATE_TYPE", type)
            .commit()
    }

    /**
     * Date type defaults to 0, as do the sold and order date types, the delivery id and the
     * issued-documents type below.
     */
    fun getRedeemedFilterDateType() = prefs.getInt("KEY_FILTER_REDEEMED_DATE_TYPE", 0)

    fun setRedeemedFilterDateFrom(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_REDEEMED_DATE_FROM", data)
            .commit()
    }

    fun getRedeemedFilterDateFrom() = prefs.getString("KEY_FILTER_REDEEMED_DATE_FROM", "") ?: ""

    fun setRedeemedFilterDateTo(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_REDEEMED_DATE_TO", data)
            .commit()
    }

    fun getRedeemedFilterDateTo() = prefs.getString("KEY_FILTER_REDEEMED_DATE_TO", "") ?: ""

    fun setSoldFilterDateType(type: Int) {
        prefs.edit()
            .putInt("KEY_FILTER_SOLD_DATE_TYPE", type)
            .commit()
    }

    fun getSoldFilterDateType() = prefs.getInt("KEY_FILTER_SOLD_DATE_TYPE", 0)

    fun setSoldFilterDateFrom(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_SOLD_DATE_FROM", data)
            .commit()
    }

    fun getSoldFilterDateFrom() = prefs.getString("KEY_FILTER_SOLD_DATE_FROM", "") ?: ""

    fun setSoldFilterDateTo(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_SOLD_DATE_TO", data)
            .commit()
    }

    fun getSoldFilterDateTo() = prefs.getString("KEY_FILTER_SOLD_DATE_TO", "") ?: ""

    fun setOrderFilterDateType(type: Int) {
        prefs.edit()
            .putInt("KEY_FILTER_ORDERS_DATE_TYPE", type)
            .commit()
    }

    fun getOrderFilterDateType() = prefs.getInt("KEY_FILTER_ORDERS_DATE_TYPE", 0)

    fun setOrderFilterDateFrom(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_ORDERS_DATE_FROM", data)
            .commit()
    }

    fun getOrderFilterDateFrom() = prefs.getString("KEY_FILTER_ORDERS_DATE_FROM", "") ?: ""

    fun setOrderFilterDateTo(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_ORDERS_DATE_TO", data)
            .commit()
    }

    fun getOrderFilterDateTo() = prefs.getString("KEY_FILTER_ORDERS_DATE_TO", "") ?: ""

    fun setOrderFilterDelivery(data: String) {
        prefs.edit()
            .putString("KEY_FILTER_ORDERS_DELIVERY", data)
            .commit()
    }

    fun getOrderFilterDelivery() = prefs.getString("KEY_FILTER_ORDERS_DELIVERY", "") ?: ""

    fun setOrderFilterDeliveryID(id: Int) {
        prefs.edit()
            .putInt("KEY_FILTER_ORDERS_DELIVERY_ID", id)
            .commit()
    }

    fun getOrderFilterDeliveryID() = prefs.getInt("KEY_FILTER_ORDERS_DELIVERY_ID", 0)

    fun setOrderFilterIssuedDocuments(type: Int) {
        prefs.edit()
            .putInt("KEY_FILTER_ORDERS_ISSUED_DOCUMENTS_TYPE", type)
            .commit()
    }

    fun getOrderFilterIssuedDocuments() = prefs.getInt("KEY_FILTER_ORDERS_ISSUED_DOCUMENTS_TYPE", 0)

    /**
     * Exposed as a property rather than a get/set pair; an unset or null value reads as the string
     * "[]".
     */
    var userPermissions: String
        get() = prefs.getString("KEY_PERMISSIONS", "[]") ?: "[]"
        set(data) {
            prefs.edit()
                .putString("KEY_PERMISSIONS", data)
                .commit()
        }

    fun setTempLoyaltyUsers(data: String) {
        prefs.edit()
            .putString("KEY_LOYALTY_USERS", data)
            .commit()
    }

    /**
     * An unset value reads as "{}" rather than "".
     */
    fun getTempLoyaltyUsers() = prefs.getString("KEY_LOYALTY_USERS", "{}") ?: "{}"

    fun setShortcuts(data: String) {
        prefs.edit()
            .putString("KEY_SHORTCUTS", data)
            .commit()
    }

    fun getShortcuts() = prefs.getString("KEY_SHORTCUTS", "") ?: ""

    /**
     * Packs the six given values into a Preferences object for a later restoreBackupPreferences;
     * only the latest backup is kept, since each call overwrites the one key.
     */
    fun backupPreferences(
        userID: Int?,
        serverGuid: String,
        accountGuid: String,
        locationId: Int,
        locationName: String,
        currencyName: String
    ) {
        // Any Throwable from building, serialising or committing leaves the backup written by an
        // earlier call, if any, in place.
        try {
            val gson = Gson()
            val preferences = Preferences(
                userID = userID,
                serverGuid = serverGuid,
                accountGuid = accountGuid,
                locationId = locationId,
                locationName = locationName,
                currencyName = currencyName
            )
            // Stored under KEY_ASSIGNED_SECTION_ID, the key restoreBackupPreferences reads;
            // renaming it in one place alone makes restore miss the backup.
            val preferencesStr = gson.toJson(preferences)
            prefs.edit()
                .putString("KEY_ASSIGNED_SECTION_ID", preferencesStr)
                .commit()
        } catch (e: Throwable) {
            // Backup is best-effort; failures are ignored
        }
    }

    /**
     * Parses the JSON written by backupPreferences back into a Preferences; any Throwable during
     * the read or parse, such as malformed JSON, returns a default Preferences() instead of
     * propagating.
     */
    fun restoreBackupPreferences(): Preferences {
        try {
            val preferencesStr = prefs.getString("KEY_ASSIGNED_SECTION_ID", "")
            // A null read skips parsing and falls through to the default Preferences() after the
            // try.
            if(preferencesStr != null) {
                val gson = Gson()
                return gson.fromJson(preferencesStr, Preferences::class.java)
            }

        } catch (e: Throwable) {
            return Preferences()
        }

        return Preferences()
    }
}
