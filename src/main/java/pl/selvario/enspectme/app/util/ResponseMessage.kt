/*
 * Maps a server response code to a localized message; a null code, or any code not listed such as
 * 1003, gets the internal error text.
 */
package pl.selvario.enspectme.app.util

import android.content.Context
import pl.selvario.enspectme.app.R

fun getMessageByResponseCode(responseCode: Int?, context: Context): String = when (responseCode) {
    1001 -> context.getString(R.string.user_not_found_status)
    1002 -> context.getString(R.string.user_blocked_status)
    1006 -> context.getString(R.string.account_not_found)
    1011 -> context.getString(R.string.insufficient_points)
    1017 -> context.getString(R.string.guest_not_found)
    else -> context.getString(R.string.kSSCodeInternalError)
}
