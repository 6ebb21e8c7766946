/*
 * Parses, formats and shifts java.util.Date values using the SimpleDateFormat patterns held as
 * constants. The parse helpers print the stack trace and return null on a ParseException. The
 * string toUTC and toLocal helpers chain them: parse with SERVER_DATE_FORMAT, shift by the default
 * zone offset, then format with the caller's pattern. filterRedundant compares a date with now,
 * and the getLast and getNext helpers move the current moment by days or years.
 */
package pl.selvario.enspectme.app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    const val SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val MM_DD_YYYY = "MM/dd/yyyy"
    const val DD_MM_YYYY = "dd/MM/yyyy"
    const val YY_MM_DD = "yy/MM/dd"
    const val DATE_HISTORY = "MM/dd/yyyy, hh:mm a"
    const val DATE_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    const val DATE_FULL_FORMAT_SIMPLE = "yyyy-MM-dd"
    const val DATE_FULL_FORMAT2 = "yyyy-MM-dd HH:mm:ss"

    const val SERVER_DATE_FORMAT2 = "dd.MM.yyyy HH:mm"
    const val DATE_VOUCHER_HISTORY = "dd.MM.yyyy, HH:mm"
    const val DATE_VOUCHER_HISTORY2 = "dd.MM.yyyy"

    const val KK_MM_A = "KK:mm a"

    /**
     * A new formatter is built on every read, so no SimpleDateFormat instance is shared between
     * calls.
     */
    val currentDateAsString: String
        get() = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(Date())

    fun parseToDate(date: String, format: String, locale: Locale): Date? {
        var d: Date? = null

        try {
            d = SimpleDateFormat(format, locale).parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d
    }

    /**
     * Parses in the default calendar's zone, then pushes the time to 23:59:59.999 of that day, so
     * a day-only string marks the last millisecond of that day.
     */
    fun parseToEndOfDate(date: String, format: String, locale: Locale): Date? {
        var d: Date? = null

        try {
            val c = Calendar.getInstance()
            c.setTime(SimpleDateFormat(format, locale).parse(date))
            c.set(Calendar.HOUR_OF_DAY, 23)
            c.set(Calendar.MINUTE, 59)
            c.set(Calendar.SECOND, 59)
            c.set(Calendar.MILLISECOND, 999)
            d = c.getTime()

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d
    }

    fun parseToDateLocal(date: String, format: String, locale: Locale): Date? {
        val time = SimpleDateFormat(format, locale)
        // The text is read as UTC wall-clock time, unlike parseToDate, which uses the device's
        // default zone.
        time.timeZone = TimeZone.getTimeZone("UTC")

        try {
            return time.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return null
    }

    fun formatDate(date: Date, datePattern: String, locale: Locale): String? {
        val format = SimpleDateFormat(datePattern, locale)
        format.timeZone = TimeZone.getDefault()

        var strDate: String? = null
        try {
            strDate = format.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return strDate
    }

    /**
     * Subtracts the default zone's offset at that instant, e.g. with a +2h offset 14:00 becomes
     * 12:00; the Date keeps no zone, only the shifted millis.
     */
    fun toUTC(date: Date): Date {
        return Date(date.time - TimeZone.getDefault().getOffset(date.time))
    }

    fun toUTC(dateString: String?, format: String): String? {
        // A null string falls back to the current time in SERVER_DATE_FORMAT; any given string
        // must match SERVER_DATE_FORMAT, because the parsed result is unwrapped with !!.
        val date = parseToDate(dateString
                ?: formatDate(Date(), SERVER_DATE_FORMAT, Locale.getDefault())!!, SERVER_DATE_FORMAT, Locale.getDefault())
        return formatDate(toUTC(date!!), format, Locale.getDefault())
    }

    fun toLocal(dateString: String?, format: String): String? {
        val date = parseToDate(dateString
                ?: formatDate(Date(), SERVER_DATE_FORMAT, Locale.getDefault())!!, SERVER_DATE_FORMAT, Locale.getDefault())
        return formatDate(toLocal(date!!), format, Locale.getDefault())
    }

    // Drops the parts of the date that are the same as now (year, month, week, day)
    fun filterRedundant(date: Date): String {
        // Splitting this pattern on hyphens and spaces yields year, month name, day, week of
        // month, weekday and time at indexes 0 to 5.
        val DATE_FULL_FORMAT3 = "yyyy-MMMM-dd W EEE HH:mm"
        val now: String = formatDate(Date(), DATE_FULL_FORMAT3, Locale.getDefault())!!
        val thatDate: String = formatDate(date, DATE_FULL_FORMAT3, Locale.getDefault())!!

        val nowDateSplit: MutableList<String> = now.split("-", " ").toMutableList()
        val thatDateSplit: MutableList<String> = thatDate.split("-", " ").toMutableList()

        // Checks go from coarsest to finest: another year gives month, day and year; another month
        // or week gives month and day; another day in the same week gives weekday and time, e.g.
        // "Mon 09:15"; the same day gives only the time.
        if (nowDateSplit.get(0) != thatDateSplit.get(0))
            return thatDateSplit.get(1) + " " + thatDateSplit.get(2) + ", " + thatDateSplit.get(0)
        else if (nowDateSplit.get(1) != thatDateSplit.get(1))
            return thatDateSplit.get(1) + " " + thatDateSplit.get(2)
        else if (nowDateSplit.get(3) != thatDateSplit.get(3))
            return thatDateSplit.get(1) + " " + thatDateSplit.get(2)
        else if (nowDateSplit.get(2) != thatDateSplit.get(2))
            return thatDateSplit.get(4) + " " + thatDateSplit.get(5)

        return thatDateSplit.get(5)
    }


    /**
     * Counterpart of toUTC(Date): it adds the default zone's offset, so with +2h 12:00 becomes
     * 14:00.
     */
    fun toLocal(date: Date): Date {
        return Date(date.time + TimeZone.getDefault().getOffset(date.time))
    }

    fun getDate(milliSeconds: Long, dateFormat: String): String {
        // No Locale is passed, so the device's default locale and zone decide the output.
        val formatter = SimpleDateFormat(dateFormat)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }

    fun getLastDays(days: Int): Date {
        val cal = Calendar.getInstance()
        // Calendar.add carries across month and year boundaries and keeps the current time of day,
        // so 10 days back from the 5th lands in the previous month.
        cal.add(Calendar.DAY_OF_YEAR, -days)
        return cal.time
    }

    fun getLastYears(years: Int): Date {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -years)
        return cal.time
    }

    fun getNextDays(days: Int): Date {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, days)
        return cal.time
    }
}
