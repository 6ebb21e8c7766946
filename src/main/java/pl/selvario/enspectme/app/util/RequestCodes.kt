/*
 * Distinct integer codes that tell which activity result or permission request a callback is
 * answering.
 */
package pl.selvario.enspectme.app.util

object RequestCodes {
    const val OFFLINE_ORDERS_ACTIVITY_REQUEST_CODE = 1001
    const val ORDER_DETAILS_ACTIVITY_REQUEST_CODE = 1002
    const val CAMERA_PERMISSION_REQUEST_CODE = 1003
    const val PICKUP_STATIONS_ACTIVITY_REQUEST_CODE = 1004
    const val BIN_INVENTORY_PICKUP_STATIONS_ACTIVITY_REQUEST_CODE = 1005
    const val SEND_MESSAGE_ACTIVITY_REQUEST_CODE = 1006
}
