/*
 * Cuts a numeric string at the first character that would exceed MAX_BEFORE_POINT characters
 * before the point or MAX_AFTER_POINT after it; the point counts toward neither limit.
 */
package pl.selvario.enspectme.app.util

fun PerfectDecimal(str: String, MAX_BEFORE_POINT: Int, MAX_AFTER_POINT: Int):String {
// limit the number of digits before and after the decimal point
    var beforePoint = 0
    var afterPoint = 0
    var ret = ""
    var newstr = str
    if (newstr[0] == '.') newstr = "0$newstr"
    var hasPoint = false
    for (i in 0 until newstr.length) {
        val currentchar = newstr[i]
        if (currentchar == '.' || hasPoint) {
            if (currentchar == '.') {
                hasPoint = true
            } else {
                afterPoint++
                if (afterPoint > MAX_AFTER_POINT) {
                    // With limits 3 and 2, "12.345" returns "12.34".
                    return ret
                }
            }
        } else {
            beforePoint++
            if (beforePoint > MAX_BEFORE_POINT) {
                return ret
            }
        }
        ret += currentchar
    }
    return ret
}
