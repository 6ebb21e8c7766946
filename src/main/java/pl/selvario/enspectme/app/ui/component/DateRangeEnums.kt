/*
 * Lists the presets that the date-range spinner offers, each with a fixed integer ID and a
 * localized label. DateRangeControl shows the labels in the order of the list it is given, reports
 * getID on selection, and treats DATE_RANGE as the one entry that reveals the custom from/to date
 * fields.
 */
package pl.selvario.enspectme.app.ui.component

import android.content.Context
import pl.selvario.enspectme.app.R

/**
 * IDs are written out per constant rather than taken from ordinal; they now match declaration
 * order (TODAY 0 through DATE_RANGE 11), reordering the constants keeps each ID, and a new
 * constant needs an unused number.
 */
enum class DateRangeEnums {
    TODAY {
        override fun getID(): Int {
            return 0
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_today)
        }
    },
    TOMORROW {
        override fun getID(): Int {
            return 1
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_tomorrow)
        }
    },
    NEXT_24_HOURS {
        override fun getID(): Int {
            return 2
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_next_24_h)
        }
    },
    NEXT_48_HOURS {
        override fun getID(): Int {
            return 3
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_next_48_h)
        }
    },
    NEXT_7_DAYS {
        override fun getID(): Int {
            return 4
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_next_7)
        }
    },
    NEXT_30_DAYS {
        override fun getID(): Int {
            return 5
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_next_30)
        }
    },
    YESTERDAY {
        override fun getID(): Int {
            return 6
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_yesterday)
        }
    },
    LAST_24_HOURS {
        override fun getID(): Int {
            return 7
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_last_24_h)
        }
    },
    LAST_48_HOURS {
        override fun getID(): Int {
            return 8
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_last_48_h)
        }
    },
    LAST_7_DAYS {
        override fun getID(): Int {
            return 9
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_last_7)
        }
    },
    LAST_30_DAYS {
        override fun getID(): Int {
            return 10
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_last_30)
        }
    },
    /**
     * DateRangeControl compares against this ID to decide whether the from/to fields are visible.
     */
    DATE_RANGE {
        override fun getID(): Int {
            return 11
        }

        override fun getText(context: Context): String {
            return context.getString(R.string.date_range_date_range)
        }
    };

    /**
     * This is the value onClickDateType receives and setSpinnerSelectedItem matches, so it must
     * stay stable for each constant.
     */
    abstract fun getID(): Int
    /**
     * Looks the string resource up in the given context on each call, so the label follows that
     * context's locale.
     */
    abstract fun getText(context: Context): String
}
