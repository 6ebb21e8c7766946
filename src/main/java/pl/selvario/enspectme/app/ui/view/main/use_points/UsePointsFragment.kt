/*
 * Shows a loyalty guest's name, point balance, last visit date and a discount offer for a given
 * points value, and lets the user exchange those points. The guest ID and points arrive in the
 * arguments bundle built by newInstance and are read in onViewCreated, after which a new
 * UsePointsPresenter is attached with the context and the activity's db. initView wires the
 * toolbar cancel and use-points buttons and asks the presenter for guest data. initUserDetails
 * fills the views, and displayPrizeDetails replaces this screen with the details fragment.
 */
package pl.selvario.enspectme.app.ui.view.main.use_points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf

import java.text.ParseException

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.use_points_details.UsePointsDetailsFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

class UsePointsFragment : BaseApplicationFragment(), UsePointsContract.View, View.OnClickListener {
    private lateinit var presenter: UsePointsPresenter
    private lateinit var userDetails: GetLoyaltyGuestDetails
    /**
     * Stays 0 when the arguments lack the key; both values are filled only in onViewCreated,
     * before the presenter is attached.
     */
    private var loyaltyGuestID: Long = 0L
    private var points: Long? = 0

    companion object {
        private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"
        private const val POINTS = "POINTS"
        /**
         * Creates a throwaway instance only to read its simple class name for use as a tag.
         */
        val TAG = UsePointsFragment().getSimpleName()
        fun newInstance(loyaltyGuestID: Long, points: Long) =
            UsePointsFragment().apply {
                arguments = bundleOf(
                    Pair(LOYALTY_GUEST_ID, loyaltyGuestID),
                    Pair(POINTS, points)
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.use_points_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }
            if (it.containsKey(POINTS)) {
                points = it.getLong(POINTS)
            }
        }
        presenter = UsePointsPresenter()
        // The fragment itself is handed over as the view, so presenter callbacks land in the
        // methods below.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.VISIBLE
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)
        presenter.getLoyaltyGuestData(loyaltyGuestID)
        requireView().findViewById<AppCompatButton>(R.id.btnUsePoints)?.setOnClickListener(this)

    }

    @Throws(ParseException::class)
    override fun initUserDetails(user: GetLoyaltyGuestDetails, currencyName: String) {
        isProgressBarVisible(false)
        userDetails = user
        requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.firstName

        // Shows the guest's own balance from the response, while the discount texts further down
        // use the points value from the arguments.
        requireView().findViewById<TextView>(R.id.tvValue)?.let {
            it.formatText(R.string.points, userDetails.points?.toInt())
        }
        requireView().findViewById<TextView>(R.id.tvValue)?.let {
            // Sizes the text by the number's character count, so 12345 points gives a length of 5.
            it.changeTextSize(userDetails.points.toString().length)
        }

        // With no transactions the last-visit field keeps its layout text; otherwise the first
        // entry's date is shown.
        if (userDetails.transactionHistory.isNotEmpty())
            requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.text =
                userDetails.transactionHistory[0].date

        requireView().findViewById<TextView>(R.id.tvUseForDiscount)?.let {
            it.formatText(R.string.use_points_use_for_discount, points)
        }
        requireView().findViewById<TextView>(R.id.tvDiscountAmountContent)?.let {
            it.formatText(R.string.use_points_discount_amount_content, points)
        }

        // Registered only here, after userDetails is assigned, so the profile click in onClick can
        // read userDetails.id.
        requireView().findViewById<View>(R.id.includeUserDetails)
            .setOnClickListener(this)
    }

    override fun displayPrizeDetails(loyaltyGuestID: Long, points: Long, discount: Long) {
        isProgressBarVisible(false)
        applicationActivity.switchContent(
            UsePointsDetailsFragment.newInstance(
                loyaltyGuestID,
                points,
                discount
            )
        )
    }

    override fun onClick(v: View?) {
        // Matches the clicked view by ID against each target in turn; a click on anything else is
        // ignored.
        if (v?.id == applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id) {
            applicationActivity.onBackPressed()
        } else if (v?.id == requireView().findViewById<View>(R.id.includeUserDetails)?.id) {
            applicationActivity.addContent(UserProfileFragment.newInstance(userDetails.id))
        } else if (v?.id == requireView().findViewById<AppCompatButton>(R.id.btnUsePoints)?.id) {
            presenter.exchangePoints(points!!, loyaltyGuestID)
        }
    }

}
