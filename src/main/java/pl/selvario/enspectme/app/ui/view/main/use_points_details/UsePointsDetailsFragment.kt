/*
 * Shows a loyalty guest's name, point balance and most recent transaction date, together with the
 * points just exchanged and the discount granted for them. The guest ID, points and discount
 * arrive as fragment arguments and are read in onViewCreated, which also creates the presenter and
 * attaches it with the context and the activity's database. initView asks the presenter for the
 * guest record, and the presenter's answer comes back through initUserDetails. Click listeners are
 * registered only in initUserDetails, so onClick never runs before userDetails is assigned.
 */
package pl.selvario.enspectme.app.ui.view.main.use_points_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import java.text.ParseException

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.add_points.AddPointsFragment
import pl.selvario.enspectme.app.ui.view.main.scanner.ScannerFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

/**
 * Fragment showing the details of used points.
 */
class UsePointsDetailsFragment : BaseApplicationFragment(), UsePointsDetailsContract.View, View.OnClickListener {

    private lateinit var presenter: UsePointsDetailsPresenter
    private lateinit var userDetails: GetLoyaltyGuestDetails
    /**
     * Stays 0 when the argument is missing; 0 is then passed to the presenter and to
     * AddPointsFragment unchanged.
     */
    private var loyaltyGuestID: Long = 0
    private var points: Long = 0
    private var discount: Long = 0

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.use_points_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each key is read only if present, so a bundle missing one value keeps that field at 0
        // instead of failing.
        arguments?.let {
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }

            if (it.containsKey(POINTS)) {
                points = it.getLong(POINTS)
            }

            if (it.containsKey(DISCOUNT)) {
                discount = it.getLong(DISCOUNT)
            }
        }

        // A new presenter is created each time the view is created, so it is never reused across
        // view recreations.
        presenter = UsePointsDetailsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.GONE

        // loyaltyGuestID must already be read from arguments, which onViewCreated does before
        // attaching the presenter.
        presenter.getLoyaltyGuestData(loyaltyGuestID)
    }

    @Throws(ParseException::class)
    override fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String) {
        isProgressBarVisible(false)
        userDetails = user

        requireView().findViewById<TextView>(R.id.tvName)?.let {
            it.text = userDetails.firstName
        }

        requireView().findViewById<TextView>(R.id.tvValue)?.let {
            // points is nullable, so a null balance is passed as a null argument to formatText.
            it.formatText(R.string.points, userDetails.points?.toInt())
        }

        requireView().findViewById<TextView>(R.id.tvValue)?.let {
            // The text size depends on the digit count, e.g. 1500 gives length 4; a null balance
            // turns into "null", which also gives 4.
            it.changeTextSize(userDetails.points.toString().length)
        }

        // Only the first history entry is shown as the last visit; with an empty history the
        // layout's default text remains.
        if (userDetails.transactionHistory.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.let {
                it.text = userDetails.transactionHistory[0].date
            }
        }

        requireView().findViewById<TextView>(R.id.tvPointsExchangedContent)?.let {
            it.formatText(R.string.use_points_exchanged_for_discount, points)
        }

        requireView().findViewById<TextView>(R.id.tvDiscount)?.let {
            it.formatText(R.string.use_points_discount_amount_content, discount)
        }

        // Listeners are set here, after userDetails is assigned, because the profile branch of
        // onClick reads userDetails.id.
        requireView().findViewById<View>(R.id.includeUserDetails).setOnClickListener(this)

        requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.let {
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Branches compare the clicked view's ID with the IDs looked up from this fragment's
        // layout.
        when (v?.id) {
            requireView().findViewById<View>(R.id.includeUserDetails)?.id -> {
                applicationActivity.addContent(UserProfileFragment.newInstance(userDetails.id))
            }
            requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.id -> {
                // Passing a null name with POP_BACK_STACK_INCLUSIVE clears the whole back stack
                // before the next screen replaces the content.
                fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                applicationActivity.removeCancelFromToolbar()
                applicationActivity.switchContent(AddPointsFragment.newInstance(loyaltyGuestID))
            }
            requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.id -> {
                fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                applicationActivity.removeCancelFromToolbar()
                applicationActivity.switchContent(ScannerFragment())
            }
        }
    }

    companion object {

        val TAG = UsePointsDetailsFragment().getSimpleName()

        private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"
        private const val POINTS = "POINTS"
        private const val DISCOUNT = "DISCOUNT"

        /**
         * Stores the three values under the same keys that onViewCreated reads back.
         */
        fun newInstance(loyaltyGuestID: Long, points: Long, discount: Long): UsePointsDetailsFragment {
            val fragment = UsePointsDetailsFragment()
            fragment.arguments = bundleOf(
                    LOYALTY_GUEST_ID to loyaltyGuestID,
                    POINTS to points,
                    DISCOUNT to discount
            )
            return fragment
        }
    }
}
