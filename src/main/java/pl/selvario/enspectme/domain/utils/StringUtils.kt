/*
 * Upper-cases only a string's first character, returning empty input as an empty string.
 */
package pl.selvario.enspectme.domain.utils

import android.text.TextUtils

object StringUtils {
    fun capitalize(s: String): String {
        if (TextUtils.isEmpty(s)) {
            return ""
        }
        val c = s[0]
        return if (Character.isUpperCase(c)) s else Character.toUpperCase(c).toString() + s.substring(1)
    }
}
