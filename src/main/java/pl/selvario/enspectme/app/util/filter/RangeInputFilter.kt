package pl.selvario.enspectme.app.util.filter

import android.text.InputFilter
import android.text.Spanned
import kotlin.ranges.IntRange

/**
 * Accepts an edit only when the text parses as an Int inside [range]. Because range is a var, the
 * bounds can change after the filter is attached.
 */
class RangeInputFilter(var range: IntRange) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int,
                        dest: Spanned?, dstart: Int, dend: Int): String? {
        try {
            val number = (dest?.toString() ?: "").replaceRange(dstart, dend, source?.subSequence(start, end) ?: "")
            // An emptied field is allowed, so the whole value can be typed again.
            if (number.isEmpty()) return null
            val i = number.toInt()
            if (range.contains(i))
                return null
        } catch (nfe: NumberFormatException) {
        }
        //return old value, do not modify
        return ""
    }
}
