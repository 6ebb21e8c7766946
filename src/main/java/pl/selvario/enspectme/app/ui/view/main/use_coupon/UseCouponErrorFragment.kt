/*
 * Shows why a coupon could not be used: a status code picks a title, a detail text and a Lottie
 * animation. Callers build the fragment through one of the companion factories, which pack a
 * status, a message and either lookup IDs or a coupon into the arguments bundle. onViewCreated
 * unpacks that bundle into fields and attaches a new UseCouponPresenter. initView then either asks
 * the presenter to check the coupon by its IDs, or renders at once from the coupon it already
 * holds. Every render path ends in displayCouponRedeemStatus, which reads the stored errorStatus
 * and prizeErrorMessage rather than its own status and message parameters.
 */
package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.simpleName
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.User

/**
 * Implements the UseCouponContract view, but only the coupon and status callbacks do any work; the
 * other contract methods are empty here.
 */
class UseCouponErrorFragment : BaseApplicationFragment(), UseCouponContract.View, View.OnClickListener {

    companion object {

        /**
         * Evaluated once, when the companion is first used, by building a separate fragment
         * instance that is never shown.
         */
        val TAG = UseCouponErrorFragment().simpleName

        /**
         * Bundle keys shared by the factories below and by onViewCreated; renaming one side alone
         * silently loses that value.
         */
        private const val GUEST_ID = "GUEST_ID"
        private const val USER_ID = "USER_ID"
        private const val VOUCHER_CODE = "VOUCHER_CODE"
        private const val ACCOUNT_ID = "ACCOUNT_ID"
        private const val LOCATION_ID = "LOCATION_ID"
        private const val LOCATIONS_NAME = "LOCATIONS_NAME"
        private const val ERROR_STATUS = "ERROR_STATUS"
        private const val ERROR_MESSAGE = "ERROR_MESSAGE"
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"

        //##################### STATUSES ########################
        private const val USER_NOT_FOUND = 1001
        private const val USER_BLOCKED = 1002
        private const val USER_IS_NOT_AN_EMPLOYEE = 1003
        private const val VOUCHER_NOT_EXIST = 1004
        private const val VOUCHER_NOT_IN_ACCOUNT = 1005
        /**
         * Codes with no branch of their own in displayCouponRedeemStatus (ACCOUNT_NOT_FOUND and
         * every code from TOO_MANY_REQUESTS to LANGUAGE_NOT_FOUND except those matched there) fall
         * to its else branch, showing the generic title and the message passed in.
         */
        private const val ACCOUNT_NOT_FOUND = 1006
        private const val TOO_MANY_REQUESTS = 1007
        private const val INSUFFICIENT_CHECK_VALUE = 1008
        private const val INCORRECT_LOCATION_PIN = 1009
        private const val LOCATION_NOT_FOUND = 1010
        private const val INCORRECT_POINTS_VALUE = 1011
        private const val CHECK_NOT_FOUND = 1012
        private const val VOUCHER_NOT_FOUND = 1013
        private const val VOUCHER_EXPIRED = 1014
        private const val VOUCHER_ALREADY_USED = 1015
        private const val INCORRECT_EMAIL = 1016
        private const val LOYALTY_GUEST_NOT_FOUND = 1017
        private const val LOYALTY_CHAT_THREAD_NOT_FOUND = 1018
        private const val LANGUAGE_NOT_FOUND = 1023
        private const val VOUCHER_TYPE_INVALID = 1024
        private const val VOUCHER_PARTIALLY_REDEEM_VALUE_INVALID = 1025
        private const val VOUCHER_INACTIVE = 1026

        /**
         * Factory with IDs and location names but no coupon key, so onViewCreated reads the IDs
         * and initView queries the presenter with them; USER_ID is not written and userId stays 0.
         */
        fun newInstance(
            status: Int,
            statusMessage: String,
            guestId: Int,
            voucherCode: String,
            accountId: Int,
            locationId: Int,
            locationsName: List<String>?
        ): UseCouponErrorFragment = UseCouponErrorFragment().apply {
            arguments = bundleOf(
                ERROR_STATUS to status,
                ERROR_MESSAGE to statusMessage,
                GUEST_ID to guestId,
                VOUCHER_CODE to voucherCode,
                ACCOUNT_ID to accountId,
                LOCATION_ID to locationId,
                LOCATIONS_NAME to locationsName
            )
        }

        /**
         * Same arguments as the overload above, plus a coupon; a non-null coupon makes
         * onViewCreated skip every ID and initView render straight from it.
         */
        fun newInstance(
            status: Int,
            statusMessage: String,
            guestId: Int,
            voucherCode: String,
            accountId: Int,
            locationId: Int,
            locationsName: List<String>?,
            coupon: GeneratedCoupons?
        ): UseCouponErrorFragment = UseCouponErrorFragment().apply {
            arguments = bundleOf(
                ERROR_STATUS to status,
                ERROR_MESSAGE to statusMessage,
                GUEST_ID to guestId,
                VOUCHER_CODE to voucherCode,
                ACCOUNT_ID to accountId,
                LOCATION_ID to locationId,
                LOCATIONS_NAME to locationsName
            ).also {
                // The key is written even for a null coupon, which is the case the note in
                // onViewCreated covers.
                it.putParcelable(COUPON_PARCELABLE, coupon)
            }
        }

        /**
         * Factory that carries a user ID instead of location names; with no coupon key, the IDs
         * (userId included) are read and go to the presenter query.
         */
        fun newInstance(
            status: Int,
            statusMessage: String,
            guestId: Int,
            voucherCode: String,
            accountId: Int,
            locationId: Int,
            userId: Int
        ): UseCouponErrorFragment = UseCouponErrorFragment().apply {
            arguments = bundleOf(
                ERROR_STATUS to status,
                ERROR_MESSAGE to statusMessage,
                GUEST_ID to guestId,
                USER_ID to userId,
                VOUCHER_CODE to voucherCode,
                ACCOUNT_ID to accountId,
                LOCATION_ID to locationId
            )
        }

        /**
         * Minimal factory with no IDs at all; it relies on a non-null coupon, since with null
         * every ID keeps its field default and initView queries with those.
         */
        fun newInstance(
            status: Int,
            statusMessage: String,
            coupon: GeneratedCoupons?
        ): UseCouponErrorFragment = UseCouponErrorFragment().apply {
            arguments = bundleOf(
                ERROR_STATUS to status,
                ERROR_MESSAGE to statusMessage
            ).also {
                it.putParcelable(COUPON_PARCELABLE, coupon)
            }
        }
    }

    /**
     * Stays 0 if ERROR_STATUS is absent; 0 matches no branch, so it would render through the
     * generic else branch.
     */
    private var errorStatus: Int = 0
    private var guestId: Int = 0
    /**
     * Keeps "0" whenever the coupon path skips the bundle read, but it is only sent to the
     * presenter when no coupon is held.
     */
    private var voucherCode: String = "0"
    /**
     * Set from the arguments or later by initCoupon; its presence decides between querying and
     * rendering directly, and its name, locations and dates feed the status texts.
     */
    private var redeemedCoupon: GeneratedCoupons? = null
    private var userId: Int = 0
    private var accountId: Int = 0
    private var locationId: Int = 0
    /**
     * Replaced by the bundle read when LOCATIONS_NAME is present, and that read can yield null.
     */
    private var locationsName: List<String>? = ArrayList()
    /**
     * Created in onViewCreated; initView dereferences it, so initView has to run after
     * onViewCreated.
     */
    private lateinit var presenter: UseCouponPresenter
    private lateinit var prizeDetails: String
    /**
     * Assigned only when ERROR_MESSAGE is in the arguments; every factory writes it, so initView
     * can read it without hitting an uninitialised lateinit.
     */
    private lateinit var prizeErrorMessage: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.use_coupon_error_fragment, container, false)

    /**
     * Copies the arguments into fields before the presenter exists, so any later callback sees the
     * final errorStatus, message and coupon.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.also {
            if (it.containsKey(ERROR_STATUS)) {
                // The default applies only if the key holds a non-Int value, because containsKey
                // has already confirmed the key is present.
                errorStatus = it.getInt(ERROR_STATUS, VOUCHER_NOT_FOUND)
            }
            if (it.containsKey(VOUCHER_CODE)) {
                // The voucher code is copied here regardless of the coupon branch below.
                prizeDetails = it.getString(VOUCHER_CODE, "")
            }
            if (it.containsKey(ERROR_MESSAGE)) {
                prizeErrorMessage = it.getString(ERROR_MESSAGE, "")
            }
            // A coupon switches off reading of every ID below, even where the factory also wrote
            // them. A coupon key holding null reads the IDs, so initView queries with them.
            if (it.getParcelable<GeneratedCoupons?>(COUPON_PARCELABLE) != null) {
                it.getParcelable<GeneratedCoupons?>(COUPON_PARCELABLE)?.let { coupon ->
                    redeemedCoupon = coupon
                }
            } else {
                if (it.containsKey(GUEST_ID)) {
                    guestId = it.getInt(GUEST_ID, 0)
                }
                if (it.containsKey(USER_ID)) {
                    userId = it.getInt(USER_ID, 0)
                }
                if (it.containsKey(VOUCHER_CODE)) {
                    voucherCode = it.getString(VOUCHER_CODE, "")
                }
                if (it.containsKey(ACCOUNT_ID)) {
                    accountId = it.getInt(ACCOUNT_ID, 0)
                }
                if (it.containsKey(LOCATION_ID)) {
                    locationId = it.getInt(LOCATION_ID, 0)
                }
                if (it.containsKey(LOCATIONS_NAME)) {
                    // Read as a string ArrayList; the factories accept any List, and a null list
                    // stored by bundleOf comes back as null.
                    locationsName = it.getStringArrayList(LOCATIONS_NAME)
                }
            }
        }
        // A fresh presenter is built for each view creation and given this view, the context and
        // the activity database.
        presenter = UseCouponPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    /**
     * Hides the toolbar cancel view and title, wires the close button, shows the stored message,
     * then picks the query path or the direct render path.
     */
    override fun initView() {
        val toolbar = applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        // INVISIBLE keeps the toolbar cancel view's layout space while hiding it.
        toolbar.visibility = View.INVISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)?.let {
            it.setOnClickListener(this)
        }
        isProgressBarVisible(false)
        // VOUCHER_NOT_IN_ACCOUNT is the one status whose details text this method and the status
        // branch both leave alone.
        if (errorStatus != VOUCHER_NOT_IN_ACCOUNT) {
            requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                textView.text = prizeErrorMessage
            }
        }
        when {
            redeemedCoupon == null -> {
                // With no coupon, the presenter is asked to check the coupon status using the IDs
                // from the bundle; a zero ID means the factory did not supply it.
                presenter.checkCouponStatus(guestId, voucherCode, accountId, locationId, userId)
            }
            else -> {
                // With a coupon, display goes straight to the stored status and message, skipping
                // any presenter query.
                displayCouponErrorStatus(errorStatus, null, prizeErrorMessage)
            }
        }
    }

    /**
     * Fills tvCouponStatus, tvErrorDetails and the animation from status and statusMessage; the
     * generatedCoupon parameter is ignored, and coupon data comes from redeemedCoupon.
     */
    override fun displayCouponRedeemStatus(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
        // Shows the held coupon's name; with no coupon, a null is set and the TextView shows empty
        // text.
        requireView().findViewById<TextView>(R.id.tvCouponDetails)?.let { textView ->
            textView.text = redeemedCoupon?.name
        }

        // Most branches show the passed message as the details and pick a fixed title;
        // VOUCHER_NOT_IN_ACCOUNT, LOCATION_NOT_FOUND, VOUCHER_INACTIVE, VOUCHER_EXPIRED and
        // VOUCHER_ALREADY_USED write their own texts instead.
        when (status) {
            USER_NOT_FOUND -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error_user_not_found)
                }
                switchViewForStatus(R.raw.order_error)
            }
            USER_BLOCKED -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error_user_blocked)
                }
                switchViewForStatus(R.raw.order_error)
            }
            USER_IS_NOT_AN_EMPLOYEE -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error_user_not_employee)
                }
                switchViewForStatus(R.raw.order_error)
            }
            VOUCHER_NOT_EXIST -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error_voucher_not_exist)
                }
                switchViewForStatus(R.raw.coupon_inactive)
            }
            // This branch writes only the title and animation, so tvErrorDetails keeps whatever
            // the layout put there.
            VOUCHER_NOT_IN_ACCOUNT -> {
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text =
                        getString(R.string.use_coupon_coupon_status_error_voucher_not_in_account)
                }
                switchViewForStatus(R.raw.coupon_inactive)
            }
            LOCATION_NOT_FOUND -> {
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_wrong_location)
                }
                // Joins the non-blank location names of the held coupon with ", ", e.g. names "A",
                // blank, "B" build "A, B, " and the trim below leaves "A, B".
                var locations = ""
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { tv ->
                    tv.text =
                        getString(R.string.use_coupon_coupon_status_error_location_not_found)
                    redeemedCoupon?.locationList?.forEach {
                        if (!it.name.isNullOrBlank())
                            locations += (it.name + ", ")
                    }
                    if (locations.isNotBlank()) {
                        // Drops the trailing ", " that the loop always adds after the last name;
                        // skipped when no names were added.
                        locations = locations.substring(0, locations.length - 2)
                    }
                    // Appended after the fixed message with a leading space, so a coupon with no
                    // named locations just adds one space.
                    tv.append(" $locations")
                }
                switchViewForStatus(R.raw.incorrect_location)
            }
            VOUCHER_NOT_FOUND -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error_voucher_not_found)
                }
                switchViewForStatus(R.raw.incorrect_location)
            }
            VOUCHER_TYPE_INVALID -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error)
                }
                switchViewForStatus(R.raw.coupon_inactive)
            }
            VOUCHER_PARTIALLY_REDEEM_VALUE_INVALID -> {
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text =
                        getString(R.string.use_coupon_coupon_status_error_voucher_partial_wrong_value)
                }
                switchViewForStatus(R.raw.coupon_inactive)
            }
            // Shows an inactive-yet title and either a generic message or one filled with the
            // coupon's validity dates.
            VOUCHER_INACTIVE -> {
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_inactive_yet)
                }
                switchViewForStatus(R.raw.coupon_inactive)
                when {
                    // Both dates must be non-blank to use the dated message; a missing coupon
                    // counts as blank, so it gets the generic one.
                    redeemedCoupon?.expirationEndDate.isNullOrBlank() ||
                            redeemedCoupon?.expirationStartDate.isNullOrBlank() -> {
                        requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { tv ->
                            tv.text = getString(R.string.use_coupon_coupon_status_inactive_message)
                        }
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { tv ->
                            tv.text =
                                getString(
                                    R.string.use_coupon_coupon_status_inactive_message_with_dates,
                                    redeemedCoupon?.expirationStartDate?.substringBefore(" ") ?: "",
                                    redeemedCoupon?.expirationEndDate?.substringBefore(" ") ?: ""
                                )
                        }
                    }
                }
            }
            // Uses the same details text as the undated inactive message and ignores the passed
            // message.
            VOUCHER_EXPIRED -> {
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error)
                }
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = getString(R.string.use_coupon_coupon_status_inactive_message)
                }
                switchViewForStatus(R.raw.order_error)
            }
            VOUCHER_ALREADY_USED -> {
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_used)
                }
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_used_message)
                }
                switchViewForStatus(R.raw.coupon_used)
            }
            else -> {
                // Fallback for every unmatched code, including 0 when no status was supplied.
                requireView().findViewById<TextView>(R.id.tvErrorDetails)?.let { textView ->
                    textView.text = statusMessage
                }
                requireView().findViewById<TextView>(R.id.tvCouponStatus)?.let { tv ->
                    tv.text = getString(R.string.use_coupon_coupon_status_error)
                }
                switchViewForStatus(R.raw.order_error)
            }
        }
    }

    /**
     * Ignores all three arguments and re-renders from errorStatus and prizeErrorMessage, so a
     * status passed in by the presenter never reaches the screen.
     */
    override fun displayCouponErrorStatus(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
        displayCouponRedeemStatus(errorStatus, null, prizeErrorMessage)
    }

    /**
     * Left empty, so a presenter calling this variant changes nothing on screen.
     */
    override fun initCoupon() {
    }

    /**
     * Stores the coupon first so the render that follows can read its name, locations and dates,
     * while keeping the original error status.
     */
    override fun initCoupon(couponData: GeneratedCoupons) {
        redeemedCoupon = couponData
        displayCouponRedeemStatus(errorStatus, null, prizeErrorMessage)
    }

    /**
     * Empty; a check result delivered here is dropped, and only initCoupon or
     * displayCouponErrorStatus update the screen.
     */
    override fun applyCheckCouponResponse(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
    }

    /**
     * Empty; guest details are not shown on this screen.
     */
    override fun initUserDetails(user: GetLoyaltyGuestDetails) {
    }

    /**
     * Empty; preferences and user are not used here.
     */
    override fun setPrefs(clientPrefs: Preferences, user: User) {
    }

    /**
     * Shared tail of every status branch: hides the progress bar and the use button, then loads,
     * shows and plays the given raw animation.
     */
    private fun switchViewForStatus(@RawRes animRawFile: Int) {
        isProgressBarVisible(false)
        requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.let {
            it.visibility = View.GONE
        }
        // setAnimation comes before playAnimation so the newly chosen file is the one played; each
        // step looks the view up again and is skipped if it is missing.
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponErrorStatus)
            ?.setAnimation(animRawFile)
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponErrorStatus)?.visibility =
            View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponErrorStatus)
            ?.playAnimation()
    }

    /**
     * Both the toolbar cancel view and the close button go back through the activity; other clicks
     * do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        // Matches by comparing the clicked view's id with the ids of views looked up now, so a
        // missing view gives null and cannot match a real id.
        if (id == applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id) {
            applicationActivity.onBackPressed()
        } else if (id == requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)?.id) {
            applicationActivity.onBackPressed()
        }
    }
}
