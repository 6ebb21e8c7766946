/*
 * Turns a date-range type id from DateRangeEnums into a pair of start and end day strings in
 * yyyy-MM-dd form. DateUtil does the formatting and the day offsets. Each preset puts one end on
 * today and the other on a day offset, or puts both on the same shifted day. The custom range id
 * passes the caller's strings through, and an unknown id gives two empty strings.
 */
package pl.selvario.enspectme.app.ui.component

import pl.selvario.enspectme.app.util.DateUtil
import java.util.Date
import java.util.Locale

class DateRangeUtils {

    companion object {

        /**
         * Returns (start, end). startDate and endDate matter only for the custom range id.
         * Hour-based presets are rounded to whole days, since only the date part is formatted: on
         * day D, NEXT_24_HOURS gives D through D+1 and NEXT_48_HOURS gives D through D+2.
         */
        fun getDateFilter(type: Int, startDate: String = "", endDate: String = ""): Pair<String, String> {
            // The default already holds the caller's values, so the custom range branch can leave
            // it untouched.
            var dateRange: Pair<String, String> = Pair(startDate, endDate)

            if (type == DateRangeEnums.TODAY.getID()) {
                val start = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                // A null from formatDate becomes an empty string, so neither end of the returned
                // pair is ever null.
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.TOMORROW.getID()) {
                // Both ends fall on the same day, one day ahead, so the range covers just that
                // day.
                val start = DateUtil.formatDate(DateUtil.getNextDays(1), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getNextDays(1), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.NEXT_24_HOURS.getID()) {
                val start = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getNextDays(1), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.NEXT_48_HOURS.getID()) {
                val start = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getNextDays(2), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.NEXT_7_DAYS.getID()) {
                val start = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getNextDays(7), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.NEXT_30_DAYS.getID()) {
                val start = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getNextDays(30), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.YESTERDAY.getID()) {
                // Both ends fall on the same day, one day back, so the range covers only
                // yesterday.
                val start = DateUtil.formatDate(DateUtil.getLastDays(1), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(DateUtil.getLastDays(1), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.LAST_24_HOURS.getID()) {
                // The range runs from the previous day through today as whole days, so it can
                // cover nearly two calendar days of events.
                val start = DateUtil.formatDate(DateUtil.getLastDays(1), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.LAST_48_HOURS.getID()) {
                val start = DateUtil.formatDate(DateUtil.getLastDays(2), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.LAST_7_DAYS.getID()) {
                val start = DateUtil.formatDate(DateUtil.getLastDays(7), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.LAST_30_DAYS.getID()) {
                val start = DateUtil.formatDate(DateUtil.getLastDays(30), "yyyy-MM-dd", Locale.getDefault())
                val end = DateUtil.formatDate(Date(), "yyyy-MM-dd", Locale.getDefault())
                dateRange = Pair(start ?: "", end ?: "")
            } else if (type == DateRangeEnums.DATE_RANGE.getID()) {
                // custom range: keep the given start and end dates
            } else {
                // Any id not matched above clears both ends and ignores any dates that were passed
                // in.
                dateRange = Pair("", "")
            }

            return dateRange

        }
    }
}
