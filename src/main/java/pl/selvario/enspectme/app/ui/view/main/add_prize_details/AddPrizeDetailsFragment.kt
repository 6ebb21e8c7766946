/*
 * Shows a loyalty guest's name, points and last visit date, plus a prize name with an animation,
 * then offers to open the guest's profile, add points or end. newInstance packs the prize name,
 * description and guest ID into arguments, and onViewCreated reads them back, creates the
 * presenter and attaches it with the activity's database. initView clears the toolbar and asks the
 * presenter for the guest by the stored ID. initUserDetails fills the layout and attaches the
 * click listeners, so userDetails is set before any click can reach onClick. Adding points and
 * ending both clear the whole back stack before switching content.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView

import java.text.ParseException

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.add_points.AddPointsFragment
import pl.selvario.enspectme.app.ui.view.main.scanner.ScannerFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.simpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

class AddPrizeDetailsFragment : BaseApplicationFragment(), AddPrizeDetailsContract.View,
    View.OnClickListener {
    /**
     * Created in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AddPrizeDetailsPresenter
    /**
     * Assigned only in initUserDetails; onClick reads it, which works because the listeners are
     * attached in that same method after the assignment.
     */
    private lateinit var userDetails: GetLoyaltyGuestDetails
    private var prizeName: String? = null
    private var prizeDescription: String? = null
    /**
     * Stays 0 when the arguments lack this key.
     */
    private var loyaltyGuestID: Long = 0

    companion object {
        /**
         * Creates a throwaway instance only to read its simple name.
         */
        val TAG = AddPrizeDetailsFragment().simpleName
        private const val PRIZE_NAME = "PRIZE_NAME"
        private const val PRIZE_DESCRIPTION = "PRIZE_DESCRIPTION"
        private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"

        /**
         * Either string may be null; bundleOf stores it as a null entry, and getString later
         * returns null for it.
         */
        fun newInstance(
            prizeName: String?,
            prizeDescription: String?,
            loyaltyGuestID: Long
        ) =
            AddPrizeDetailsFragment().apply {
                arguments = bundleOf(
                    PRIZE_NAME to prizeName,
                    PRIZE_DESCRIPTION to prizeDescription,
                    LOYALTY_GUEST_ID to loyaltyGuestID
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_prize_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each value is copied only when its key is present; otherwise the field keeps its default
        // of null or 0.
        arguments?.let {
            if (it.containsKey(PRIZE_NAME)) {
                prizeName = it.getString(PRIZE_NAME)
            }
            if (it.containsKey(PRIZE_DESCRIPTION)) {
                prizeDescription = it.getString(PRIZE_DESCRIPTION)
            }
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }
        }
        // A new presenter is created each time the view is built.
        presenter = AddPrizeDetailsPresenter()
        presenter.attachView(this@AddPrizeDetailsFragment, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.GONE
        // Loads the guest using the ID taken from the arguments, which is 0 if none was passed.
        presenter.getLoyaltyGuestData(loyaltyGuestID)
    }

    @Throws(ParseException::class)
    override fun initUserDetails(user: GetLoyaltyGuestDetails) {
        isProgressBarVisible(false)
        this.userDetails = user
        requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.firstName
        // Points are shown through the points string resource as an integer, so toInt drops any
        // fraction; null points are passed on as null.
        requireView().findViewById<TextView>(R.id.tvValue)?.formatText(R.string.points, userDetails.points?.toInt())
        // Size is picked from the length of points as text; null points become "null", which has
        // length 4.
        requireView().findViewById<TextView>(R.id.tvValue)?.changeTextSize(userDetails.points.toString().length)

        requireView().findViewById<LottieAnimationView>(R.id.ivPrizeReceived)?.let {
            it.visibility = View.VISIBLE
            it.playAnimation()
        }
        requireView().findViewById<TextView>(R.id.tvPrizeName)?.text = prizeName

        // Only the first history entry's date is shown; with no history the field keeps its layout
        // text.
        if (userDetails.transactionHistory.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.text = userDetails.transactionHistory[0].date
        }

        // The fragment itself handles all three clicks, which onClick tells apart by view id.
        val clickListener = this@AddPrizeDetailsFragment
        requireView().findViewById<View>(R.id.includeUserDetails).apply {
            this.setOnClickListener(clickListener)
        }
        requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.apply {
            this.setOnClickListener(clickListener)
        }
        requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.apply {
            this.setOnClickListener(clickListener)
        }
    }

    override fun onClick(v: View?) {
        // Branches are tested in order, comparing the clicked view's id with each control's id
        // looked up in the current view.
        when (v?.id) {
            requireView().findViewById<View>(R.id.includeUserDetails)?.id -> {
                applicationActivity.addContent(UserProfileFragment.newInstance(userDetails.id))
            }
            requireView().findViewById<AppCompatButton>(R.id.btnAddPoints)?.id -> {
                // A null name with POP_BACK_STACK_INCLUSIVE removes every back stack entry, so
                // Back cannot return to this screen.
                requireFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                applicationActivity.removeCancelFromToolbar()
                // The same guest ID is passed on to the points screen.
                applicationActivity.switchContent(AddPointsFragment.newInstance(loyaltyGuestID))
            }
            requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.id -> {
                requireFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                applicationActivity.removeCancelFromToolbar()
                // Ends the flow by showing a fresh scanner screen.
                applicationActivity.switchContent(ScannerFragment())
            }
        }
    }

}
