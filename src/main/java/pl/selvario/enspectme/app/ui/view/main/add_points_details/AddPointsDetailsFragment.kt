/*
 * Shows the result of adding points to a loyalty guest. newInstance packs the added points and
 * guest ID into the arguments, onViewCreated reads them back and attaches a presenter with the
 * activity's database, and initView clears the toolbar and asks the presenter for the guest.
 * initUserDetails then fills in the texts, plays the animation and registers the click listeners.
 * onClick either opens the guest's profile or empties the back stack and returns to the scanner.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.scanner.ScannerFragment
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment
import pl.selvario.enspectme.app.util.changeTextSize
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

class AddPointsDetailsFragment : BaseApplicationFragment(), AddPointsDetailsContract.View, View.OnClickListener {

    /**
     * Created in onViewCreated; initView calls it, so it needs the view to have been created
     * first.
     */
    private lateinit var presenter: AddPointsDetailsPresenter

    /**
     * Set only in initUserDetails, which is also where the click listeners are registered, so
     * onClick cannot read it before it is assigned.
     */
    private lateinit var userDetails: GetLoyaltyGuestDetails
    private var addedPoints: Int = 0
    private var loyaltyGuestID: Long = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_points_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing keys keep the defaults, so a fragment built without newInstance requests guest
        // ID 0 and shows 0 added points.
        arguments?.let {
            if (it.containsKey(ADDED_POINTS)) {
                addedPoints = it.getInt(ADDED_POINTS)
            }
            if (it.containsKey(LOYALTY_GUEST_ID)) {
                loyaltyGuestID = it.getLong(LOYALTY_GUEST_ID)
            }
        }

        presenter = AddPointsDetailsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()

        val cancelToolbarButton = applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)
        cancelToolbarButton.visibility = View.GONE

        // Loads the guest whose ID came from the arguments.
        presenter.getLoyaltyGuestData(loyaltyGuestID)
    }

    override fun initUserDetails(user: GetLoyaltyGuestDetails) {
        isProgressBarVisible(false)
        userDetails = user

        // tvPoints shows the points passed in the arguments, while tvValue shows the points stored
        // on the loaded guest.
        requireView().findViewById<TextView>(R.id.tvPoints)?.let {
            it.formatText(R.string.points, addedPoints)
        }
        requireView().findViewById<TextView>(R.id.tvName)?.text = userDetails.firstName
        requireView().findViewById<TextView>(R.id.tvValue)?.let { textView ->
            textView.formatText(R.string.points, userDetails.points?.toInt())
        }

        // changeTextSize receives the length of the points in string form, so 12345 points gives
        // 5.
        requireView().findViewById<TextView>(R.id.tvValue)?.let { textView ->
            textView.changeTextSize(userDetails.points.toString().length)
        }

        requireView().findViewById<LottieAnimationView>(R.id.ivPointsAdded).let {
            it?.visibility = View.VISIBLE
        }
        requireView().findViewById<LottieAnimationView>(R.id.ivPointsAdded).let {
            it?.playAnimation()
        }

        // Only the first transactionHistory entry is used as the last visit date; with an empty
        // history the field keeps its layout text.
        if (userDetails.transactionHistory.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvLastVisitDate)?.text =
                    userDetails.transactionHistory[0].date
        }

        requireView().findViewById<View>(R.id.includeUserDetails)?.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view's id is compared with the ids of the views found in this fragment's
        // layout.
        when(v?.id) {
            requireView().findViewById<View>(R.id.includeUserDetails)?.id -> {
                applicationActivity.addContent(UserProfileFragment.newInstance(userDetails.id))
            }
            requireView().findViewById<AppCompatButton>(R.id.btnEnd)?.id -> {
                // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
                // entry before the scanner becomes the content.
                fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                applicationActivity.removeCancelFromToolbar()
                applicationActivity.switchContent(ScannerFragment())
            }
        }
    }

    companion object {
        val TAG = getSimpleName(AddPointsDetailsFragment())

        private const val ADDED_POINTS = "ADDED_POINTS"
        private const val LOYALTY_GUEST_ID = "LOYALTY_GUEST_ID"

        /**
         * Stores both values under the keys that onViewCreated reads back.
         */
        fun newInstance(addedPoints: Int, loyaltyGuestID: Long) = AddPointsDetailsFragment().apply {
            arguments = bundleOf(ADDED_POINTS to addedPoints, LOYALTY_GUEST_ID to loyaltyGuestID)
        }
    }
}
