/*
 * A screen for entering an order value for one loyalty guest and submitting it as a points
 * transaction. onViewCreated reads the guest id from the arguments and attaches a new presenter,
 * and initView asks that presenter for the guest's data. The guest arrives through
 * initUserDetails, which stores it and fills the header. Tapping the profile card or the add
 * button does nothing until userDetails has been set there. displayTransactionDetails then
 * replaces this screen with the details screen for the added points.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.core.view.isVisible

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.add_points_details.AddPointsDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.PerfectDecimal
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails
import pl.selvario.enspectme.domain.methods.response.GuestProfileField

class AddPointsFragment : BaseApplicationFragment(), AddPointsContract.View, View.OnClickListener {

    private lateinit var presenter: AddPointsPresenter
    private lateinit var userDetails: GetLoyaltyGuestDetails

    /**
     * Stays 0 when the arguments lack the key, and that 0 is then sent to getLoyaltyGuestData and
     * to the details screen.
     */
    private var loyaltyGuestID: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_points_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }
        }
        // Both initView and onClick call the presenter, so it has to be attached before either of
        // them runs.
        presenter = AddPointsPresenter()
        presenter.attachView(this@AddPointsFragment, requireContext(), applicationActivity.db)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        applicationActivity.apply {
            removeToolbarTitle()
            removeNavigationIcon()
            findViewById<TextView>(R.id.toolbar_cancel).isVisible = true
            findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this@AddPointsFragment)
        }

        requireView().findViewById<EditText>(R.id.etOrderValue)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {
                val amount = requireView().findViewById<EditText>(R.id.etOrderValue).text.toString()
                if(amount.isEmpty()){
                    return
                }
                // The result is written back only when it differs from the typed text. Because
                // setText fires afterTextChanged again, the second pass sees equal strings and
                // stops instead of looping.
                val str2Decimal = PerfectDecimal(amount, 7, 2)
                if (str2Decimal != amount) {
                    requireView().findViewById<EditText>(R.id.etOrderValue).apply {
                        setText(str2Decimal)
                        val pos: Int = text.length
                        // Replacing the text resets the cursor, so it is moved to the end to let
                        // typing continue.
                        requireView().findViewById<EditText>(R.id.etOrderValue).setSelection(pos)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the button's look follows whether the field is empty.
                setAlpha(s.isNotEmpty(), requireView().findViewById(R.id.btnAddPoints))
            }
        })


        // Sets the button's starting look for any text already in the field, since the watcher
        // only reacts to later edits.
        setAlpha(requireView().findViewById<EditText>(R.id.etOrderValue).text.isNotEmpty(), requireView().findViewById(R.id.btnAddPoints))

        presenter.getLoyaltyGuestData(loyaltyGuestID)

        requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.setOnClickListener(this)
        requireView().findViewById<View>(R.id.includeUserDetails).setOnClickListener(this)
    }

    override fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String) {
        isProgressBarVisible(false)
        userDetails = user
        // Field type 3 shows the full name, 13 the first name and 14 appends the last name
        userDetails.guestProfileFields?.forEach {
            // Fields are handled in list order, and a first-name field overwrites the text. If the
            // list has the last-name field before the first-name field, the appended last name is
            // lost.
            if (it.type == GuestProfileField.GUEST_FULL_NAME) requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.fullName
            else {
                if (it.type == GuestProfileField.GUEST_FIRST_NAME) requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.firstName
                if (it.type == GuestProfileField.GUEST_LAST_NAME) requireView().findViewById<TextView>(R.id.tvName)?.append(String.format(getString(R.string.s_s), "", userDetails.lastName))
            }
        }
        requireView().findViewById<TextView>(R.id.tvValue)?.formatText(R.string.points, userDetails.points?.toInt())
        // The text size is chosen from the length of the points value's string form.
        requireView().findViewById<TextView>(R.id.tvValue)?.changeTextSize(userDetails.points.toString().length)

        // The first history entry is shown as the last visit. An empty history leaves the view
        // unchanged.
        if (userDetails.transactionHistory.isNotEmpty()) requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.text = userDetails.transactionHistory[0].date
        requireView().findViewById<TextView>(R.id.tvCurrency)?.text = currencyName
    }

    override fun displayTransactionDetails(addedPoints: Int) {
        isProgressBarVisible(false)
        applicationActivity.switchContent(AddPointsDetailsFragment.newInstance(addedPoints, loyaltyGuestID))
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // The clicked id is matched against the ids of the toolbar cancel button, the profile
            // card and the add button.
            applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id -> applicationActivity.onBackPressed()
            requireView().findViewById<View>(R.id.includeUserDetails)?.id -> if (::userDetails.isInitialized) applicationActivity.addContent(UserProfileFragment.newInstance(userDetails.id))
            requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.id -> {
                if (::userDetails.isInitialized && requireView().findViewById<EditText>(R.id.etOrderValue).text.isNotEmpty()) {
                    applicationActivity.changeKeyboardVisibility(false)
                    // Hides the keyboard first, then sends the field's text parsed as a Float
                    // together with the stored guest's id.
                    presenter.addTransaction(requireView().findViewById<EditText>(R.id.etOrderValue).text.toString().toFloat(), userDetails.id)
                }
            }
        }
    }

    companion object {

        /**
         * Built once, by creating a separate instance of the fragment when the companion object is
         * first used.
         */
        val TAG: String = AddPointsFragment().getSimpleName()

        private const val LOYALTY_GUEST_ID: String = "LOYALTY_GUEST_ID"

        /**
         * The id is put in the arguments so that onViewCreated can read it, including after the
         * system recreates the fragment.
         */
        fun newInstance(loyaltyGuestID: Long): AddPointsFragment {
            return AddPointsFragment().apply {
                arguments = bundleOf(LOYALTY_GUEST_ID to loyaltyGuestID)
            }
        }

    }
}
