package pl.selvario.enspectme.app.util.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the text parses as a Long within [min]..[max] and fits [maxLen].
 * Non-numeric or overflowing text throws and is rejected.
 */
class LongRangeInputFilter(val min: Long, val max: Long, val maxLen: Int? = null) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int,
                        dest: Spanned?, dstart: Int, dend: Int): String? {
        try {
            val number = "${dest?.subSequence(0, dstart) ?: ""}${source?.subSequence(start, end) ?: ""}${dest?.subSequence(dend, dest.length) ?: ""}"
            // An emptied field is allowed, so the whole value can be typed again.
            if (number.isEmpty()) return null
            val l = number.toLong()
            if (l in min..max && checkLen(number, maxLen))
                return null
        } catch (nfe: NumberFormatException) {
        }
        //return old value, do not modify
        return ""
    }

    private fun checkLen(str: String, len: Int?): Boolean {
        if(len!=null && str.length > len)
            return false
        return true
    }
}
