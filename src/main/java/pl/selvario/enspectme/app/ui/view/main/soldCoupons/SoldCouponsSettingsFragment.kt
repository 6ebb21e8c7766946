/*
 * Edits the stored filter for the redeemed-coupon list, with SharedPreferencesManager as the
 * shared store. When the view is created, initView builds a date-range control whose callbacks
 * save the chosen period and set the coupon-filter-changed flag. applySavedConfigs then loads
 * stored values into the control and into fields, and the flag is cleared afterwards. Every edit
 * of the order number is saved at once. The show-results button sets the flag again, writes back
 * the time limit and invoice mode read at startup, and navigates back.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
 * This class handles the display and interactions in the sold coupon settings fragment
 */
class SoldCouponsSettingsFragment : BaseApplicationFragment(), View.OnClickListener {

    companion object {
        /**
         * The Tag name
         */
        val TAG = SoldCouponsSettingsFragment().getSimpleName()
    }

    /**
     * Time limit read from preferences in applySavedConfigs; onClick writes it back unchanged.
     */
    private var prevTimeSetting: Int = 0
    /**
     * Invoice mode read in applySavedConfigs and written back unchanged in onClick, although its
     * controls are hidden on this screen.
     */
    private var prevInvoiceSetting: Int = 0
    /**
     * Stored order number that fills the order-number field; it stays empty until
     * applySavedConfigs runs.
     */
    private var prevOrderNo: String = ""
    /**
     * Assigned in initView before applySavedConfigs uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateRangeControl: DateRangeControl

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.coupon_settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Set up the fragment user interface
     */
    private fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.redeemed_coupons_filter)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(
            ContextCompat.getColor(requireContext(), R.color.font_color)
        )

        // Offers four period choices. The three callbacks save the selected id, the start date and
        // the end date, and each one marks the filter as changed.
        dateRangeControl = DateRangeControl(requireContext(),
            arrayListOf(
                DateRangeEnums.TODAY,
                DateRangeEnums.YESTERDAY,
                DateRangeEnums.LAST_7_DAYS,
                DateRangeEnums.DATE_RANGE
            ),
            theme = DateRangeTheme(requireContext()).apply {
                titleText = requireContext().getString(R.string.coupons_settings_time_purchase)
            }, { selectedID ->
                SharedPreferencesManager(applicationActivity).setSoldFilterDateType(
                    selectedID
                )
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(
                    true
                )
            }, { dateFrom ->
                SharedPreferencesManager(applicationActivity).setSoldFilterDateFrom(
                    dateFrom
                )
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(
                    true
                )
            }, { dateTo ->
                SharedPreferencesManager(applicationActivity).setSoldFilterDateTo(
                    dateTo
                )
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(
                    true
                )
            })
        // The safe call skips attaching the control if the layout has no clOrderDate view, but its
        // state is still restored below.
        requireView().findViewById<ConstraintLayout>(R.id.clOrderDate)
            ?.addView(dateRangeControl)

        // Must run after the control is created, because it calls the control directly.
        applySavedConfigs()
        // Runs after the restore so the flag starts as false, whatever the restore did.
        SharedPreferencesManager(applicationActivity).setCouponFilterChanged(false)

        // Relies on prevOrderNo having been loaded by applySavedConfigs just above.
        requireView().findViewById<EditText>(R.id.etOrderNo)?.apply {
            setText(prevOrderNo)
        }

        requireView().findViewById<EditText>(R.id.etOrderNo)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Saves on every keystroke instead of waiting for the button; if the fragment has
                // no context, the change is not saved.
                context?.let { SharedPreferencesManager(it).setOrderNo(s.toString()) }
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btnShowResults)?.setOnClickListener(this)

        // Hides the coupon-type and invoice filters, so the invoice mode cannot be changed here.
        requireView().findViewById<TextView>(R.id.tvCouponType)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.vWithInvoice)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvWithInvoice)?.visibility = View.GONE
        requireView().findViewById<CheckBox>(R.id.cbWithInvoice)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvWithoutInvoice)?.visibility = View.GONE
        requireView().findViewById<CheckBox>(R.id.cbWithoutInvoice)?.visibility = View.GONE
    }

    /**
     * Reload the saved configs in the filter fields
     */
    private fun applySavedConfigs() {
        context?.let { prevTimeSetting = SharedPreferencesManager(it).getTimeLimit() }
        context?.let { prevInvoiceSetting = SharedPreferencesManager(it).getInvoiceMode() }
        context?.let { prevOrderNo = SharedPreferencesManager(it).getOrderNo() }

        dateRangeControl.setSpinnerSelectedItem(
            SharedPreferencesManager(applicationActivity).getSoldFilterDateType()
        )
        // Only the custom DATE_RANGE choice restores the stored start and end dates.
        if (SharedPreferencesManager(applicationActivity).getSoldFilterDateType() == DateRangeEnums.DATE_RANGE.getID()) {
            dateRangeControl.setDateRange(
                SharedPreferencesManager(applicationActivity).getSoldFilterDateFrom(),
                SharedPreferencesManager(applicationActivity).getSoldFilterDateTo()
            )
        } else {
            // For today, yesterday or last 7 days, the date fields are cleared with empty strings.
            dateRangeControl.setDateRange("", "")
        }
    }

    /**
     * OnClick event listener wrapper, its used to decide what to do when user clicked some button
     *
     * @param v View that was clicked on
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            pl.selvario.enspectme.R.id.btnShowResults -> {
                // Sets the changed flag even if nothing was edited, so the next screen is told to
                // reload.
                SharedPreferencesManager(applicationActivity).setCouponFilterChanged(
                    true
                )
                // Writes back the values read when the screen opened, which leaves the stored time
                // limit and invoice mode unchanged.
                SharedPreferencesManager(applicationActivity).setTimeLimit(
                    prevTimeSetting
                )
                SharedPreferencesManager(applicationActivity).setInvoiceMode(
                    prevInvoiceSetting
                )
                // Returns to the previous screen through the activity's back handling.
                applicationActivity.onBackPressed()
            }
        }
    }
}
