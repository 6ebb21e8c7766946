/*
 * Builds a filter screen for redeemed coupons where the user picks a time range and an invoice
 * mode. Each choice is written to SharedPreferencesManager as soon as it is made. initView sets
 * the toolbar and builds a DateRangeControl whose three callbacks store the date type, start and
 * end. It then wires the listeners, restores the saved values and clears the change flag. The two
 * invoice checkboxes are folded into one integer mode in prevInvoiceSetting, and tapping the
 * show-results button stores the settings and navigates back.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.component.DateRangeControl
import pl.selvario.enspectme.app.ui.component.DateRangeEnums
import pl.selvario.enspectme.app.ui.component.DateRangeTheme
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName

/**
 * Acts as its own listener for both label clicks and checkbox state changes, and onClick tells the
 * clicks apart by view id.
 */
class RedeemedCouponsSettingsFragment : BaseApplicationFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    lateinit var dateRangeControl: DateRangeControl
    var prevTimeSetting: Int = 0
    /**
     * Holds one of the INVOICE_* constants: saveInvoiceMode derives it from the checkboxes, and
     * applyInvoiceMode does the reverse.
     */
    var prevInvoiceSetting: Int = 0

    companion object {
        val TAG = getSimpleName(RedeemedCouponsSettingsFragment())
        /**
         * The four modes encode two independent checkboxes: NONE when neither is checked, WITH or
         * WITHOUT when only that one is checked, and ALL when both are.
         */
        const val INVOICE_NONE = 0
        const val INVOICE_WITH = 1
        const val INVOICE_WITHOUT = 2
        const val INVOICE_ALL = 3
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coupon_settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)!!.text = getString(R.string.redeemed_coupons_filter)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)!!
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        val dateRangeTheme = DateRangeTheme(requireContext())
        dateRangeTheme.titleText = requireContext().getString(R.string.coupons_settings_time)

        // The list passed in fixes which range choices the control offers; each of the three
        // callbacks stores its argument and raises the coupon-filter-changed flag.
        dateRangeControl = DateRangeControl(
            requireContext(),
            mutableListOf(
                DateRangeEnums.TODAY,
                DateRangeEnums.YESTERDAY,
                DateRangeEnums.LAST_7_DAYS,
                DateRangeEnums.DATE_RANGE
            ),
            dateRangeTheme,
            { id ->
                SharedPreferencesManager(applicationActivity).setRedeemedFilterDateType(id)
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
            },
            {
                SharedPreferencesManager(applicationActivity).setRedeemedFilterDateFrom(it)
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
            },
            {
                SharedPreferencesManager(applicationActivity).setRedeemedFilterDateTo(it)
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
            }
        )
        // The control is created in code and inserted into the clOrderDate container; if that
        // container is absent, the control is not shown, but later calls on it still run.
        requireView().findViewById<ConstraintLayout>(R.id.clOrderDate)?.addView(dateRangeControl)

        setUIOnClickListeners()
        // Listeners are attached first, so restoring the checkboxes here fires onCheckedChanged,
        // which marks the filter changed; the next line clears that flag, so simply opening the
        // screen leaves it false.
        applySavedConfigs()
        SharedPreferencesManager(applicationActivity).setCouponFilterChanged(false)

        requireView().findViewById<TextView>(R.id.tvOrderNo)?.visibility = View.GONE
        requireView().findViewById<EditText>(R.id.etOrderNo)?.visibility = View.GONE
        requireView().findViewById<AppCompatButton>(R.id.btnShowResults)?.setOnClickListener(this)
    }

    private fun applySavedConfigs() {
        // Without a context, prevInvoiceSetting keeps its current value, which is 0 (INVOICE_NONE)
        // on a fresh instance.
        getContext()?.let { prevInvoiceSetting = SharedPreferencesManager(it).getInvoiceMode() }
        applyInvoiceMode(prevInvoiceSetting)
        dateRangeControl.setSpinnerSelectedItem(SharedPreferencesManager(applicationActivity).getRedeemedFilterDateType())
        // Only the DATE_RANGE type restores the saved start and end dates; any other type passes
        // empty strings instead.
        if (SharedPreferencesManager(applicationActivity).getRedeemedFilterDateType() == DateRangeEnums.DATE_RANGE.getID()) {
            dateRangeControl.setDateRange(SharedPreferencesManager(applicationActivity).getRedeemedFilterDateFrom(),
                SharedPreferencesManager(applicationActivity).getRedeemedFilterDateTo())
        } else dateRangeControl.setDateRange("", "")
    }

    private fun setUIOnClickListeners() {
        requireView().findViewById<TextView>(R.id.tvWithInvoice)?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cbWithInvoice)?.setOnCheckedChangeListener(this)
        requireView().findViewById<TextView>(R.id.tvWithoutInvoice)?.setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)?.setOnCheckedChangeListener(this)
    }

    /**
     * Example: with only cbWithoutInvoice checked, the first two conditions fail and the third
     * holds, giving INVOICE_WITHOUT (2); with neither checked it falls through to INVOICE_NONE
     * (0). The !! requires both checkboxes to exist in the inflated layout.
     */
    private fun saveInvoiceMode() {
        prevInvoiceSetting = if (requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked
            && requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked) {
            INVOICE_ALL
        } else if (requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked
            && !requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked) {
            INVOICE_WITH
        } else if (!requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked
            && requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked) {
            INVOICE_WITHOUT
        } else INVOICE_NONE
    }

    /**
     * A mode outside 0..3 matches no branch and leaves both checkboxes unchanged. Each assignment
     * that changes a box fires onCheckedChanged, which re-reads both boxes, so an intermediate
     * mode may be stored before the second box is set; the last call stores the final mode.
     */
    private fun applyInvoiceMode(mode: Int) {
        when (mode) {
            INVOICE_NONE -> {
                if (context != null) {
                    requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked = false
                }
            }
            INVOICE_WITH -> {
                if (context != null) {
                    requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked = true
                    requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked = false
                }
            }
            INVOICE_WITHOUT -> {
                if (context != null) {
                    requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked = false
                    requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked = true
                }
            }
            INVOICE_ALL -> {
                if (context != null) {
                    requireView().findViewById<CheckBox>(R.id.cbWithInvoice)!!.isChecked = true
                    requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)!!.isChecked = true
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping a label toggles its checkbox, which then triggers onCheckedChanged to store
            // the new mode.
            pl.selvario.enspectme.R.id.tvWithInvoice -> requireView().findViewById<CheckBox>(R.id.cbWithInvoice)?.toggle()
            pl.selvario.enspectme.R.id.tvWithoutInvoice -> requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)?.toggle()
            // The flag is set here whether or not anything was edited; the time limit and invoice
            // mode are then written, and the screen is closed through the activity's back
            // handling.
            pl.selvario.enspectme.R.id.btnShowResults -> {
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
                SharedPreferencesManager(applicationActivity).setTimeLimit(prevTimeSetting)
                SharedPreferencesManager(applicationActivity).setInvoiceMode(prevInvoiceSetting)
                applicationActivity.onBackPressed()
            }
        }
    }

    /**
     * Both parameters are ignored and the mode is rebuilt from both checkboxes, so toggling
     * cbWithoutInvoice on while cbWithInvoice is checked stores INVOICE_ALL (3).
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        saveInvoiceMode()
        SharedPreferencesManager(applicationActivity).setInvoiceMode(prevInvoiceSetting)
        SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
    }

}
