/*
 * Holds the application's fixed settings in one singleton object: file and database names, a
 * database version, scanner parameters, and the string keys under which values are stored and
 * looked up. The const vals are compile-time constants, so each use site gets the value inlined,
 * and every KEY_ string equals its own constant name. The var fields at the end are process-wide
 * mutable state shared by every caller of the object; they start from the defaults written here
 * each time the process starts, and nothing in this object saves or reloads them.
 */
package pl.selvario.enspectme.model.common

object Config {
    /**
     * Name of the main preferences file; a second, separate file name for servers is declared
     * further down, so values written under one name are not seen through the other.
     */
    const val SHARED_PREFERENCES_FILE = "pl.selvario.enspectme"
    const val DATABASE_VERSION = 7
    const val DATABASE_NAME = "Enspectme.db"
    const val APP_TYPE_ENSPECTME = 4
    /**
     * Declared as a Long literal, so it can be passed where a Long is expected without conversion;
     * the zoom below is a Double literal in the same way.
     */
    const val QR_SCANNER_TIMEOUT = 30000L
    const val QR_SCANNER_ZOOM = 2.0
    const val HANDHELD_MANUFACTURER = "Honeywell"

    const val KEY_PIN = "KEY_PIN"
    const val KEY_SHORTCUTS = "KEY_SHORTCUTS"
    const val KEY_LOYALTY_USERS = "KEY_LOYALTY_USERS"
    const val KEY_DISPLAY_ALL = "KEY_DISPLAY_ALL"
    const val KEY_FILTER = "KEY_FILTER"
    const val KEY_INVOICE = "KEY_INVOICE"
    const val KEY_SECURITY_KEY = "KEY_SECURITY_KEY"
    const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"
    const val KEY_ACCOUNT_GUID = "KEY_ACCOUNT_GUID"
    const val KEY_GUID_PREFIX = "KEY_GUID_PREFIX"
    const val KEY_USER_PIN = "KEY_USER_PIN"
    const val KEY_USER_ID = "KEY_USER_ID"
    const val KEY_EMPLOYEE_ID = "KEY_EMPLOYEE_ID"
    const val KEY_USER_LOGIN = "KEY_USER_LOGIN"
    const val KEY_EMPLOYEE_NAME = "KEY_EMPLOYEE_NAME"
    const val KEY_EMPLOYEE_ROLE = "KEY_EMPLOYEE_ROLE"
    const val KEY_LAST_MESSAGE_ID = "KEY_LAST_MESSAGE_ID"
    const val KEY_NOTIFICATION_TOKEN = "KEY_NOTIFICATION_TOKEN"
    const val KEY_FCM_REGISTERED = "KEY_FCM_REGISTERED"
    const val KEY_PUSH_NOTIFICATION_TOKEN = "KEY_PUSH_NOTIFICATION_TOKEN"
    const val KEY_PUSH_NOTIFICATION_TOKEN_SENT = "KEY_PUSH_NOTIFICATION_TOKEN_SENT"
    const val KEY_TIME_LIMIT = "KEY_TIME_LIMIT"
    const val KEY_RELOAD_ORDERS_DATA = "KEY_RELOAD_ORDERS_DATA"
    const val KEY_SERVER_API_URL = "KEY_SERVER_API_URL"
    const val KEY_ACCOUNT_COMPANY_GUID = "KEY_ACCOUNT_COMPANY_GUID"
    const val KEY_TRANSACTION = "KEY_TRANSACTION"
    const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
    const val KEY_REFRESH_TOKEN = "KEY_REFRESH_TOKEN"
    const val KEY_ACCESS_GUID = "KEY_ACCESS_GUID"
    const val KEY_ACCOUNT_GUID_ENCRYPTED = "KEY_ACCOUNT_GUID_ENCRYPTED"
    const val KEY_LOCATION_ACCOUNT_NAME = "KEY_LOCATION_ACCOUNT_NAME"
    const val KEY_LOCATION_STRING = "KEY_LOCATION_STRING"
    const val KEY_LOCATION_NAME_STRING = "KEY_LOCATION_NAME_STRING"
    const val KEY_CONTEXT_NAME = "KEY_CONTEXT_NAME"
    const val KEY_PERMISSIONS = "KEY_PERMISSIONS"
    const val KEY_VIEW_MODE = "KEY_VIEW_MODE"
    const val KEY_IS_HEADQUARTER = "KEY_IS_HEADQUARTER"
    const val KEY_REVENUE = "KEY_REVENUE"
    const val KEY_ORDER_NO = "KEY_ORDER_NO"
    const val KEY_ASSIGNED_SECTION_ID = "KEY_ASSIGNED_SECTION_ID"
    /**
     * Alias, not a new key: it holds the same string as KEY_ASSIGNED_SECTION_ID, so reading or
     * writing through either name touches the same stored entry, and changing that one string
     * changes both.
     */
    const val KEY_PREFS_BACKUP = KEY_ASSIGNED_SECTION_ID
    const val KEY_IMAGE_PATH = "KEY_IMAGE_PATH"
    const val KEY_IMAGE_URL = "KEY_IMAGE_URL"
    //orders
    const val KEY_FILTER_ORDERS_ISSUED_DOCUMENTS_TYPE = "KEY_FILTER_ORDERS_ISSUED_DOCUMENTS_TYPE"
    const val KEY_FILTER_ORDERS = "KEY_FILTER_ORDERS"
    const val KEY_FILTER_ORDERS_DELIVERY = "KEY_FILTER_ORDERS_DELIVERY"
    const val KEY_FILTER_ORDERS_DELIVERY_ID = "KEY_FILTER_ORDERS_DELIVERY_ID"
    const val KEY_FILTER_ORDERS_DATE_TYPE = "KEY_FILTER_ORDERS_DATE_TYPE"
    const val KEY_FILTER_ORDERS_DATE_FROM = "KEY_FILTER_ORDERS_DATE_FROM"
    const val KEY_FILTER_ORDERS_DATE_TO = "KEY_FILTER_ORDERS_DATE_TO"
    //orders-settings
    const val KEY_SETTINGS_SHOW_DELIVERY_STATISTICS = "KEY_SETTINGS_SHOW_DELIVERY_STATISTICS"
    const val KEY_SETTINGS_SHOW_ORDER_POINTS = "KEY_SETTINGS_SHOW_ORDER_POINTS"
    const val KEY_SETTINGS_WRAP_DISPLAYED_ORDERS = "KEY_SETTINGS_WRAP_DISPLAYED_ORDERS"
    const val KEY_SERVER_GUID = "KEY_SERVER_GUID"
    const val KEY_SETTINGS_SHOW_ORDER_GROUP_NEW = "KEY_SETTINGS_SHOW_ORDER_GROUP_NEW"
    const val KEY_SETTINGS_SHOW_ORDER_GROUP_FIRST_WARNING =
        "KEY_SETTINGS_SHOW_ORDER_GROUP_FIRST_WARNING"
    const val KEY_SETTINGS_SHOW_ORDER_GROUP_SECOND_WARNING =
        "KEY_SETTINGS_SHOW_ORDER_GROUP_SECOND_WARNING"
    const val KEY_SETTINGS_SHOW_ORDER_GROUP_GOAL_TIME = "KEY_SETTINGS_SHOW_ORDER_GROUP_GOAL_TIME"
    const val KEY_FILTER_REDEEMED_DATE_TYPE = "KEY_FILTER_REDEEMED_DATE_TYPE"
    const val KEY_FILTER_REDEEMED_DATE_FROM = "KEY_FILTER_REDEEMED_DATE_FROM"
    const val KEY_FILTER_REDEEMED_DATE_TO = "KEY_FILTER_REDEEMED_DATE_TO"
    const val KEY_FILTER_SOLD_DATE_TYPE = "KEY_FILTER_SOLD_DATE_TYPE"
    const val KEY_FILTER_SOLD_DATE_FROM = "KEY_FILTER_SOLD_DATE_FROM"
    const val KEY_FILTER_SOLD_DATE_TO = "KEY_FILTER_SOLD_DATE_TO"
    const val SHARED_PREFERENCES_FILE_SERVERS = "pl.selvario.enspectme_servers"
    /**
     * Each of these flags has a KEY_SETTINGS_ constant above with the matching suffix; the three
     * delivery and display flags start off and the four order-group flags start on until something
     * assigns them.
     */
    var SHOW_DELIVERY_STATISTICS: Boolean = false
    var SHOW_ORDER_POINTS: Boolean = false
    var WRAP_DISPLAYED_ORDERS: Boolean = false
    var SHOW_ORDER_GROUP_NEW: Boolean = true
    var SHOW_ORDER_GROUP_FIRST_WARNING: Boolean = true
    var SHOW_ORDER_GROUP_SECOND_WARNING: Boolean = true
    var SHOW_ORDER_GROUP_GOAL_TIME: Boolean = true
    /**
     * Mutable and public, so any code can overwrite it; its value lives only in memory for the
     * lifetime of the process.
     */
    var PIN: String = ""
}
