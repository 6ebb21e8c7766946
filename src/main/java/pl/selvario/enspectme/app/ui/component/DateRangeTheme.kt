/*
 * Holds the title text, colors and sizes for DateRangeControl, filled with defaults from app
 * resources when it is built.
 */
package pl.selvario.enspectme.app.ui.component

import android.content.Context
import pl.selvario.enspectme.app.R

/**
 * The fields are mutable, but the control reads the title and content values once during
 * construction, so changes must be made before the theme is passed in; those two sizes are applied
 * as sp.
 */
class DateRangeTheme(context: Context) {
    var titleText: String
    var titleTextColor: Int
    var titleTextSize: Int
    var contentTextColor: Int
    var contentTextSize: Int
    var spinnerTextColor: Int
    var spinnerTextSize: Int
    var dialogTextColor: Int
    var dialogTextSize: Int
    var datePickerButtonPositiveColor: Int
    var datePickerButtonNegativeColor: Int

    init {
        titleText = context.getString(R.string.orders_filters_order_date)
        titleTextColor = context.getColor(R.color.font_color)
        titleTextSize = 34
        contentTextColor = context.getColor(R.color.font_color)
        contentTextSize = 28
        spinnerTextColor = context.getColor(R.color.font_color)
        spinnerTextSize = 18
        dialogTextColor = context.getColor(R.color.font_color)
        dialogTextSize = 16
        datePickerButtonPositiveColor = context.getColor(R.color.colorAccent)
        datePickerButtonNegativeColor = context.getColor(R.color.app_black)
    }
}
