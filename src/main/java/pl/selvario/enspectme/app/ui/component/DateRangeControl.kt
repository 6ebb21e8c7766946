/*
 * Shows a spinner of preset date ranges plus a pair of from/to date fields, and reports the user's
 * choices through optional callbacks. The constructor stores the list, theme and callbacks, then
 * inflates the layout, styles the labels and fills the spinner with each entry's label in list
 * order, so a spinner position is also an index into list. Selecting an entry passes its ID to
 * onClickDateType and shows the date fields only for DATE_RANGE. Tapping a date field opens a
 * DatePickerDialog seeded from that field's yyyy-MM-dd text, and a picked date is written back and
 * sent to the matching from/to callback.
 */
package pl.selvario.enspectme.app.ui.component

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.date_range_control.view.*
import pl.selvario.enspectme.app.R
import pl.selvario.nativesurveys_android.util.DateUtil

class DateRangeControl : ConstraintLayout, View.OnClickListener {
    /**
     * Assigned in setSpinner, which runs from the constructor, so it is set before outside code
     * can read it.
     */
    lateinit var adapter: DateRangeArrayAdapter
    /**
     * Its order fixes spinner positions, and onItemSelected indexes it by the spinner position.
     */
    val list: List<DateRangeEnums>
    val theme: DateRangeTheme
    /**
     * Each callback is optional; a null one is skipped by the ?.invoke calls.
     */
    private val onClickDateType: ((Int) -> Unit)?
    private val onClickDateFrom: ((String) -> Unit)?
    private val onClickDateTo: ((String) -> Unit)?

    constructor(
            context: Context,
            list: List<DateRangeEnums>,
            theme: DateRangeTheme = DateRangeTheme(context),
            onClickDateType: ((Int) -> Unit)? = null,
            onClickDateFrom: ((String) -> Unit)? = null,
            onClickDateTo: ((String) -> Unit)? = null
    ) : super(context) {
        this.list = list
        this.theme = theme
        this.onClickDateType = onClickDateType
        this.onClickDateFrom = onClickDateFrom
        this.onClickDateTo = onClickDateTo
        // Runs after every field is assigned, because setTheme reads theme and setSpinner reads
        // list.
        init(context, null, 0)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Inflated without attaching and then added, so the layout becomes a child of this
        // ConstraintLayout where the synthetic view accessors find their views.
        addView(LayoutInflater.from(context).inflate(R.layout.date_range_control, this, false))
        initViews()
        setSpinner()
    }

    private fun initViews() {
        setTheme()
        tvDateFrom.setOnClickListener(this)
        tvDateTo.setOnClickListener(this)
    }

    /**
     * Theme values are read once here, so changing theme fields later does not restyle these
     * views; sizes are applied in sp.
     */
    private fun setTheme() {
        tvTitle?.run {
            this.text = theme.titleText
        }
        tvTitle?.run {
            this.setTextColor(theme.titleTextColor)
        }
        tvTitle?.run {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.titleTextSize.toFloat())
        }
        tvFrom?.run {
            this.setTextColor(theme.contentTextColor)
        }
        tvFrom?.run {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.contentTextSize.toFloat())
        }
        tvTo?.run {
            this.setTextColor(theme.contentTextColor)
        }
        tvTo?.run {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.contentTextSize.toFloat())
        }
    }

    private fun setSpinner() {
        val list = arrayListOf<String>()
        // One label per entry, in the same order, keeping spinner positions aligned with list.
        this.list.forEach { item -> list.add(item.getText(context)) }
        adapter = DateRangeArrayAdapter(context, list, theme)
        dateSpinner?.run {
            this.adapter = this@DateRangeControl.adapter
        }
        dateSpinner?.run {
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    val selectedItem = this@DateRangeControl.list[position]
                    onClickDateType?.invoke(selectedItem.getID())
                    // Only DATE_RANGE shows the from/to rows; any other preset hides them.
                    setDateRangeVisibility(selectedItem.getID() == DateRangeEnums.DATE_RANGE.getID())
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Both arguments default to empty, so a call without arguments clears both date fields.
     */
    fun setDateRange(dateFrom: String = "", dateTo: String = "") {
        tvDateFrom?.run {
            this.text = if (dateFrom.isNotEmpty()) dateFrom else ""
        }
        tvDateTo?.run {
            this.text = if (dateTo.isNotEmpty()) dateTo else ""
        }
    }

    /**
     * Selects the entry whose getID matches; if none matches, the current selection is left
     * unchanged.
     */
    fun setSpinnerSelectedItem(selectedItemID: Int) {
        list.forEachIndexed { i, dateRangeEnums ->
            if (dateRangeEnums.getID() == selectedItemID) {
                dateSpinner?.run {
                    this.setSelection(i)
                }
            }
        }
    }

    private fun setDateRangeVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden rows take no layout space.
        mutableListOf(
                tvFrom,
                tvDateFrom,
                tvTo,
                tvDateTo
        ).forEach { view -> view.visibility = if (isVisible) View.VISIBLE else View.GONE }
    }

    /**
     * Only the two date fields register this listener in initViews; any other id matches no branch
     * and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            pl.selvario.enspectme.R.id.tvDateFrom, pl.selvario.enspectme.R.id.tvDateTo -> {
                setDatePicker(v as TextView)
            }
        }
    }

    /**
     * With text present, the field is parsed as yyyy-MM-dd and the formatter's calendar, which the
     * parse filled in, seeds the dialog; an empty field starts at the current date.
     */
    private fun setDatePicker(tvDate: TextView) {
        var cal: Calendar
        if (tvDate.text.isNotEmpty()) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdf.parse(tvDate.text.toString())
            cal = sdf.calendar
        } else {
            cal = Calendar.getInstance()
        }
        // Calendar.MONTH and the picker's month are both zero-based, so month passes through
        // unchanged: month 0 and day 5 format as -01-05.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            // The field is updated first; then the callback for whichever field opened the dialog
            // gets the same yyyy-MM-dd text, or an empty string if formatting returns null.
            tvDate.text = DateUtil.formatDate(cal.time, "yyyy-MM-dd", Locale.getDefault())
            when (tvDate.id) {
                tvDateFrom.id -> onClickDateFrom?.invoke(
                    pl.selvario.enspectme.app.util.DateUtil.formatDate(
                        cal.time,
                        "yyyy-MM-dd",
                        Locale.getDefault()
                    ).orEmpty()
                )
                tvDateTo.id -> onClickDateTo?.invoke(
                    pl.selvario.enspectme.app.util.DateUtil.formatDate(
                        cal.time,
                        "yyyy-MM-dd",
                        Locale.getDefault()
                    ).orEmpty()
                )
            }
        }
        val dialog = DatePickerDialog(
            context, R.style.datepicker, date, cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        )
        // show() comes before the button styling because the dialog's buttons exist only once it
        // is shown.
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(theme.datePickerButtonNegativeColor)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(theme.datePickerButtonPositiveColor)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).background = null
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).background = null
    }
}
