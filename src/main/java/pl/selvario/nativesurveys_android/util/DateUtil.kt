/*
 * Holds date patterns and SimpleDateFormat helpers that turn strings into Date objects and back.
 * Each helper builds a new formatter on every call, so calls share no formatter state. The parse
 * helpers return null instead of throwing when the text does not match the pattern, so callers
 * must handle null. toUTC and toLocal move the instant itself by the device zone offset, rather
 * than changing a formatter's zone.
 */
package pl.selvario.nativesurveys_android.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    const val SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val ENSPECT_ME_SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val ENSPECT_ME_DATE_FULL_FORMAT = "dd.MM.yyyy HH:mm"
    const val DATE_FULL_FORMAT2 = "yyyy-MM-dd HH:mm:ss"
    const val DATE_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    const val MM_DD_YYYY = "MM/dd/yyyy"

    const val DATE_HISTORY = "MM/dd/yyyy, hh:mm a"
    /**
     * KK gives hours 0 to 11, while hh in DATE_HISTORY gives 1 to 12.
     */
    const val KK_MM_A = "KK:mm a"
    const val DDMMYYYY = "ddMMyyyy"

    fun getCurrentDateAsString(): String {
        // Formats the current instant in the device's default zone; Locale.US keeps the digits
        // ASCII whatever the device language.
        val sdf = SimpleDateFormat(ENSPECT_ME_SERVER_DATE_FORMAT, Locale.US)
        return sdf.format(Date())
    }

    fun parseToDate(date: String, format: String, locale: Locale): Date? {
        val sdf = SimpleDateFormat(format, locale)
        var newDate: Date? = null
        try {
            newDate = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return newDate
    }

    fun parseToDateLocal(date: String, format: String, locale: Locale): Date? {
        val sdf = SimpleDateFormat(format, locale)
        // The text is read as UTC wall time, so on a UTC+2 device "10:00" becomes the instant
        // shown locally as 12:00.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var newDate: Date? = null
        try {
            newDate = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return newDate
    }

    fun formatDate(date: Date, datePattern: String, locale: Locale): String? {
        var newDate: String? = null
        val sdf = SimpleDateFormat(datePattern, locale)
        // Output is device wall time, the inverse of parseToDateLocal.
        sdf.timeZone = TimeZone.getDefault()
        try {
            newDate = sdf.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return newDate
    }

    fun toUTC(date: Date): Date? {
        val now: Long = date.time
        // getOffset at this instant includes daylight saving; in UTC+2 it is 7,200,000 ms, so a
        // Date printing 12:00 locally becomes one printing 10:00.
        val timeZoneOffset: Int = TimeZone.getDefault().getOffset(now)
        return Date(now - timeZoneOffset)
    }

    fun toLocal(date: Date): Date? {
        val now: Long = date.time
        val timeZoneOffset: Int = TimeZone.getDefault().getOffset(now)
        return Date(date.time + timeZoneOffset)
    }

    fun getDate(
        milliSeconds: Long,
        dateFormat: String,
    ): String {
        // Uses the device's default locale and zone for the result.
        val formatter = SimpleDateFormat(dateFormat)
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }
}
