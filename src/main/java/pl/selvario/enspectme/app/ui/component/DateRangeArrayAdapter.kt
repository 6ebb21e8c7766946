/*
 * Spinner adapter that shows the strings in list using one layout. It styles the closed spinner
 * with the theme's spinner colour and size, and the drop-down rows with the dialog colour and
 * size.
 */
package pl.selvario.enspectme.app.ui.component

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import pl.selvario.enspectme.app.R

class DateRangeArrayAdapter(
    context: Context,
    var list: List<String>,
    var theme: DateRangeTheme,
) : ArrayAdapter<String>(context, 0, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val tvSpinner: TextView?
        v = convertView ?: LayoutInflater.from(
            context
        ).inflate(R.layout.date_range_control_text_view, null)
        // convertView is reused when given; inflating with a null parent drops layout params set
        // on the layout's root.
        tvSpinner = v?.findViewById(R.id.tvSpinner)
        tvSpinner?.text = list[position]
        tvSpinner?.setTextColor(theme.spinnerTextColor)
        // The size is read in sp, so a spinnerTextSize of 14 gives 14sp, scaled by the user's font
        // setting.
        tvSpinner?.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.spinnerTextSize.toFloat())
        return v!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        val tv: TextView?
        v = convertView ?: LayoutInflater.from(
            context
        ).inflate(R.layout.date_range_control_text_view, null)
        tv = v?.findViewById(R.id.tvSpinner)
        tv?.text = list[position]
        tv?.setTextColor(theme.dialogTextColor)
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.dialogTextSize.toFloat())
        return v!!
    }

    /**
     * The count and items come from the current list property, not from the list passed to the
     * superclass.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): String {
        return list[position]
    }
}
