package pl.selvario.enspectme.app.util.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * maxLen and round are optional; null turns off the length check or the decimal-place check.
 */
class FloatRangeInputFilter(val min: Float, val max: Float, val maxLen: Int? = null, val round: Int? = null) : InputFilter {
    /**
     * Rejects edits whose resulting text is not a number within [min]..[max],
     * is longer than [maxLen] or has more decimal places than [round].
     */
    override fun filter(source: CharSequence?, start: Int, end: Int,
                        dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var number: String?
        try {
            // Remove the string out of destination that is to be replaced
            number = dest?.subSequence(0, dstart).toString() + source + dest?.subSequence(dend, dest.length).toString()
            // For example, dest "1.2" with the cursor at 3 and source "5" gives "1.25", which is
            // rejected when round is 1.
            val f = number.toFloat()
            if (f in min..max && checkLen(number, maxLen) && checkRound(number, round))
                return null
        } catch (nfe: NumberFormatException) {
        }
        //return old value, do not modify
        return ""
    }

    private fun checkRound(str: String, apr: Int?): Boolean {
        // Counts the characters after the first '.', so "3.141" fails when apr is 2.
        if (str.contains('.') && apr!=null && str.substringAfter(".").length>apr) {
            return false
        }
        return true
    }

    private fun checkLen(str: String, len: Int?): Boolean {
        if(len!=null && str.length > len)
            return false
        return true
    }
}
