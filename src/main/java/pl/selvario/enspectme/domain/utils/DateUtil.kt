/*
 * Parses and formats dates with SimpleDateFormat patterns kept as constants here, and shifts Date
 * instants by the device time zone offset. Each call builds its own formatter, so no formatter is
 * shared between calls. Parse failures come back as null rather than as thrown exceptions.
 */
package pl.selvario.enspectme.domain.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    const val SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val ENSPECT_ME_SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val ENSPECT_ME_DATE_NEWS = "dd/MM/yy"
    const val ENSPECT_ME_DATE_FULL_FORMAT = "dd.MM.yyyy HH:mm"
    const val DATE_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    const val DATE_FULL_FORMAT2 = "yyyy-MM-dd HH:mm:ss"
    const val DATE_HISTORY = "MM/dd/yyyy, hh:mm a"
    const val MM_DD_YYYY = "MM/dd/yyyy"
    const val DDMMYYYY = "ddMMyyyy"
    const val KK_MM_A = "KK:mm a"

    fun getCurrentDateAsString(): String {
        val df = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US)
        val date = Date()
        return df.format(date)
    }

    /**
     * Parses in the formatter's default time zone. On text that doesn't fit the pattern, the
     * ParseException is printed and null is returned.
     */
    fun parseToDate(date: String, format: String, locale: Locale): Date? {
        var parsedDate: Date? = null
        val sdf = SimpleDateFormat(format, locale)
        try {
            parsedDate = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return parsedDate
    }

    /**
     * Works like parseToDate but reads the text as UTC, so the wall-clock time in the string is
     * taken as UTC rather than device time.
     */
    fun parseToDateLocal(date: String, format: String, locale: Locale): Date? {
        var parsedDate: Date? = null
        val sdf = SimpleDateFormat(format, locale)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        try {
            parsedDate = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return parsedDate
    }

    /**
     * Formats in the device's default zone, so the same Date prints different wall-clock text on
     * devices in different zones.
     */
    fun formatDate(date: Date, datePattern: String, locale: Locale): String? {
        val sdf = SimpleDateFormat(datePattern, locale)
        sdf.timeZone = TimeZone.getDefault()
        try {
            return sdf.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Subtracts the device zone's offset at that instant. In a zone at UTC+2 the offset is
     * 7,200,000 ms, so the result is two hours earlier. toLocal adds the offset back the same way.
     */
    fun toUTC(date: Date): Date {
        var date = date
        date = Date(date.time - TimeZone.getDefault().getOffset(date.time))
        return date
    }

    fun toLocal(date: Date): Date {
        var date = date
        date = Date(date.time + TimeZone.getDefault().getOffset(date.time))
        return date
    }

    /**
     * Uses the default locale and zone, unlike the other helpers here, which take a locale.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String {
        // Create a SimpleDateFormat for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat)

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }
}
