/*
 * Shows a single coupon and lets the operator redeem it in full, redeem part of it, or activate
 * it, with a presenter doing the lookups and server calls. newInstance packs the arguments,
 * onCreateView reads them into fields, and onViewCreated attaches the presenter. initView wires
 * the clicks and asks the presenter for preferences, which come back through setPrefs; prefs and
 * user must be set before initCoupon runs. The check and redeem results come back through the View
 * callbacks. These change couponStatus, the button text and the status views, and the button's
 * current text decides what the next click does.
 */
package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.soldCouponHistory.SoldCouponHistoryFragment
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.app.util.visibility
import pl.selvario.enspectme.app.util.filter.FloatRangeInputFilter
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails
import pl.selvario.enspectme.domain.utils.SystemUtils
import pl.selvario.enspectme.domain.utils.validateEmail
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.User

class UseCouponFragment : BaseApplicationFragment(), UseCouponContract.View, View.OnClickListener {

    /**
     * Set from the coupon and then overwritten by each presenter response. When it is null, the
     * coupon-history link does nothing.
     */
    private var voucherItemId: Int? = 0

    /**
     * Filled only by setPrefs. Reading it earlier throws, because it is lateinit.
     */
    private lateinit var prefs: Preferences
    /**
     * Stays 0 unless the arguments carry GUEST_ID. It is sent with every check and redeem call.
     */
    private var loyaltyGuestID: Int = 0
    /**
     * Holds the coupon hash from newInstance. It identifies the coupon in the presenter's check
     * and redeem calls.
     */
    private var couponId: String = ""
    private lateinit var presenter: UseCouponPresenter
    /**
     * Set true only when a nonblank partial amount has been sent. switchViewForStatus then shows
     * the value that remains.
     */
    private var isPartiallyRedeemed = false
    /**
     * The partial amount last sent, rounded to two decimals in onClick.
     */
    private var partialValue = 0f
    private lateinit var user: User
    /**
     * Status 1 is the normal path. The response handlers replace the value only while it is still
     * 1, so the first other code, whether from the arguments or a response, stays for the life of
     * the fragment.
     */
    private var couponStatus = 1
    /**
     * True whenever the arguments contain the coupon parcelable key.
     */
    private var isFromParcelable: Boolean = false
    private var redeemedCoupon: RedeemedCoupons? = null
    /**
     * Set from the parcelable in onCreateView or by initCoupon(couponData). initCoupon() and
     * onClick throw if neither has run.
     */
    private lateinit var coupon: GeneratedCoupons
    /**
     * Read from the arguments, then replaced by setPrefs.
     */
    private lateinit var currency: String
    /**
     * The email label and its input, shown together for an inactive coupon and hidden again once
     * it is activated.
     */
    private lateinit var emailViews: List<View>
    /**
     * Public flag, set true when the coupon is partially redeemed (status 2) or when the success
     * view is shown.
     */
    var isRedeemed = false

    /**
     * Reads the arguments before inflating the layout, so the fields are set before any other
     * lifecycle callback runs. Keys that are absent leave the field defaults in place.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.apply {
            // Because of the containsKey check, the default 1 applies only when the stored value
            // is not an Int.
            if (containsKey(GUEST_ID)) loyaltyGuestID = getInt(GUEST_ID, 1)
            if (containsKey(COUPON_ID)) couponId = getString(COUPON_ID, "")
            if (containsKey(COUPON_CURRENCY)) currency = getString(COUPON_CURRENCY, "PLN")
            if (containsKey(COUPON_STATUS)) couponStatus = getInt(COUPON_STATUS, 1)
            isFromParcelable = containsKey(COUPON_PARCELABLE)
            if (containsKey(COUPON_CURRENCY)) {
                currency = getString(COUPON_CURRENCY, "PLN")
            }

            // When the arguments have no parcelable, coupon stays uninitialized until
            // initCoupon(couponData) assigns it.
            getParcelable<GeneratedCoupons>(COUPON_PARCELABLE)?.apply {
                coupon = this
                redeemedCoupon = coupon.getRedeemedCouponType()
            }
        }

        return inflater.inflate(R.layout.use_coupon_fragment, container, false)
    }

    /**
     * The presenter is created only here, so every method that calls presenter must run after
     * onViewCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = UseCouponPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    /**
     * Shows the toolbar cancel text and routes it to onClick. It then requests preferences, which
     * arrive through setPrefs.
     */
    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)
            .setVisibility(View.VISIBLE)
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)
        presenter.getPrefs()

        // The lookups allow a null view, so a view missing from the layout is skipped instead of
        // throwing.
        requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.apply {
            setOnClickListener(this@UseCouponFragment)
        }
        requireView().findViewById<TextView?>(R.id.tvCouponHistory)?.apply {
            setOnClickListener(this@UseCouponFragment)
        }
        requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.apply {
            initWebViewClient(this)
        }

        emailViews = mutableListOf(
            requireView().findViewById<TextView>(R.id.tvEmail),
            requireView().findViewById<EditText>(R.id.etEmail)
        )
        // The email field gets its own focus listener, which is given this fragment.
        requireView().findViewById<EditText?>(R.id.etEmail)?.onFocusChangeListener =
            EmailFocusListener(this)

    }

    /**
     * Renders the coupon taken from the arguments, then asks the presenter to check its status.
     * The !! on the user and prefs ids throw if any of them is null.
     */
    override fun initCoupon() {
        coupon.apply {
            // The title, descriptions and HTML are all read from this translation, so it has to be
            // computed first.
            configTranslation = CouponUtil.configureCouponDetails(this, null)
            requireView().findViewById<TextView?>(R.id.tvCouponDescription)?.apply {
                text = configTranslation?.title
            }
            // Copies the coupon's id so the history link works before any response arrives.
            this@UseCouponFragment.voucherItemId = this.voucherItemId

            requireView().findViewById<TextView?>(R.id.tvCouponCodeContent)?.apply {
                // The value is shown only when remainingValue is present. Promotion types not
                // listed here, such as PROMOTION_TYPE_PRIZE_LIST, leave the view's visibility as
                // the layout set it. For example, type 2 with a remaining value of 10 is formatted
                // with "%".
                remainingValue?.let { value ->
                    when (promotionType) {
                        PROMOTION_TYPE_OTHER -> {
                            visibility = View.GONE
                        }
                        PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                            visibility = View.VISIBLE
                            formatText(R.string.use_coupon_promotion_type, value, "%")
                        }
                        PROMOTION_TYPE_DISCOUNT_VALUE -> {
                            visibility = View.VISIBLE
                            formatText(
                                R.string.use_coupon_promotion_type,
                                value,
                                prefs.currencyName ?: "PLN"
                            )
                        }
                    }
                } ?: run {
                    visibility = View.GONE
                }
            }

            // The long description wins. When it is null or blank, the short description is shown.
            if (!configTranslation?.longDescription.isNullOrBlank()) {
                requireView().findViewById<TextView?>(R.id.tvCouponInfo)?.apply {
                    text = configTranslation?.longDescription
                }
            } else {
                requireView().findViewById<TextView?>(R.id.tvCouponInfo)?.apply {
                    text = configTranslation?.description
                }
            }

            // The image view is revealed only for a nonblank picture guid. The placeholder fills
            // it while Glide loads.
            pictureGuid?.apply {
                if (isNotBlank()) {
                    requireView().findViewById<AppCompatImageView?>(R.id.ivCouponImage)?.apply {
                        visibility = View.VISIBLE
                    }

                    try {
                        Glide.with(requireContext())
                            .load(loadBitmap(requireContext(), coupon.pictureGuid))
                            .fitCenter()
                            .centerCrop()
                            .placeholder(R.drawable.ic_image_placeholder)
                            .into(
                                requireView().findViewById(R.id.ivCouponImage) as AppCompatImageView
                            )
                    } catch (e: GlideException) {
                        // a failed image load leaves the coupon view as it is
                    }
                }
            }

            // The WebView is hidden while new HTML is loaded, then reloaded, shown and disabled.
            // The HTML is prefixed by applyAlignment and loaded with no base URL.
            configTranslation?.htmlContent?.apply {
                if (this.isNotBlank()) {
                    requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.visibility = View.GONE

                    configTranslation?.htmlContent?.apply {
                        requireView().findViewById<WebView?>(R.id.tvCouponHtml)
                            ?.loadDataWithBaseURL(
                                null,
                                applyAlignment(this),
                                "text/html",
                                "utf-8",
                                ""
                            )
                    }

                    requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.reload()
                    requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.isEnabled = false
                }
            }

            // The checkCouponStatus request goes out every time the coupon is rendered, whether or
            // not the status from the arguments is 1.
            presenter.checkCouponStatus(
                loyaltyGuestID,
                couponId,
                user.accountID!!,
                prefs.locationId!!,
                user.userID!!
            )
            // A status other than 1 from the arguments restyles the button at once. Only codes
            // 1015 and 1016 have any effect in switchButtonForLiableError.
            if (couponStatus != 1) {
                switchButtonForLiableError(couponStatus)
            }

            requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.visibility = View.VISIBLE
            setCouponStatusBar()
        }
    }

    /**
     * Renders a coupon handed over by the presenter, replacing the stored one. Unlike
     * initCoupon(), it sends no status check and does not guard on remainingValue before
     * formatting it. The !! on configTranslation throws if configureCouponDetails returns null.
     */
    override fun initCoupon(couponData: GeneratedCoupons) {
        coupon = couponData
        coupon.configTranslation = CouponUtil.configureCouponDetails(coupon, null)
        // The progress bar is hidden first, because this call ends a pending request.
        isProgressBarVisible(false)
        requireView().findViewById<TextView?>(R.id.tvCouponDescription)?.apply {
            text = coupon.configTranslation!!.title
        }

        requireView().findViewById<TextView?>(R.id.tvCouponCodeContent)?.apply {
            when (coupon.promotionType) {
                PROMOTION_TYPE_OTHER -> {
                    visibility = View.GONE
                }
                PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                    visibility = View.VISIBLE
                    formatText(R.string.use_coupon_promotion_type, coupon.remainingValue, "%")
                }
                PROMOTION_TYPE_DISCOUNT_VALUE -> {
                    visibility = View.VISIBLE
                    formatText(
                        R.string.use_coupon_promotion_type,
                        coupon.remainingValue,
                        prefs.currencyName ?: "PLN"
                    )
                }
            }
        }

        coupon.configTranslation = CouponUtil.configureCouponDetails(coupon, null)

        if (!coupon.configTranslation?.longDescription.isNullOrBlank()) {
            requireView().findViewById<TextView?>(R.id.tvCouponInfo)?.apply {
                text = coupon.configTranslation?.longDescription
            }
        } else {
            requireView().findViewById<TextView?>(R.id.tvCouponInfo)?.apply {
                text = coupon.configTranslation?.description
            }
        }

        coupon.pictureGuid?.apply {
            if (isNotBlank()) {
                requireView().findViewById<AppCompatImageView?>(R.id.ivCouponImage)?.apply {
                    visibility = View.VISIBLE
                }

                Glide.with(requireContext())
                    .load(loadBitmap(requireContext(), coupon.pictureGuid))
                    .fitCenter()
                    .centerCrop()
                    .placeholder(R.drawable.ic_image_placeholder)
                    .into(requireView().findViewById(R.id.ivCouponImage) as AppCompatImageView)
            }
        }

        coupon.configTranslation?.htmlContent?.apply {
            if (isNotBlank()) {
                requireView().findViewById<WebView>(R.id.tvCouponHtml).visibility = View.GONE

                coupon.configTranslation?.htmlContent?.apply {
                    requireView().findViewById<WebView?>(R.id.tvCouponHtml)?.loadDataWithBaseURL(
                        null,
                        applyAlignment(this),
                        "text/html",
                        "utf-8",
                        ""
                    )
                }

                requireView().findViewById<WebView>(R.id.tvCouponHtml).reload()
                requireView().findViewById<WebView>(R.id.tvCouponHtml).visibility = View.VISIBLE
            }
        }

        // The same status rule as in initCoupon(): codes 1015 and 1016 change the button before
        // the status bar is set.
        if (couponStatus != 1) {
            switchButtonForLiableError(couponStatus)
        }

        requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon).visibility = View.VISIBLE
        setCouponStatusBar()
    }

    /**
     * Maps voucherItemStatus to a label and colour: 0 is active (blue), 3 is inactive (gray), 1 is
     * used (red) and 2 is partially redeemed (orange). Any other value leaves the bar untouched.
     * For 0 and 3, a missing redemption or activation permission turns the button into the 1016
     * no-permission state.
     */
    private fun setCouponStatusBar() {
        with<TextView?, Unit>(requireView().findViewById<TextView?>(R.id.tvCouponStatusBar)) {
            when (coupon.voucherItemStatus) {

                0 -> {
                    this?.text = getString(R.string.use_coupon_status_active)
                    this?.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.app_blue
                        )
                    )
                    if (!(PermissionsManager(requireContext())).getPermission(PermissionsManager.OTH_COUPON_REDEMPTION)) {
                        switchButtonForLiableError(1016)
                    }
                }

                3 -> {
                    this?.text = getString(R.string.use_coupon_status_inactive)
                    this?.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.app_dark_gray
                        )
                    )

                    // An inactive coupon can take an email address with its activation, so the
                    // email views appear only here.
                    emailViews.visibility(View.VISIBLE)

                    // onClick matches on this text to open the activation dialog rather than
                    // redeem.
                    requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.text =
                        getString(R.string.use_coupon_coupon_activate)
                    if (!(PermissionsManager(requireContext())).getPermission(PermissionsManager.OTH_COUPON_ACTIVATION)) {
                        switchButtonForLiableError(1016)
                    }
                }

                1 -> {
                    // On handheld devices, a coupon that is already used also triggers the barcode
                    // reader's "badRead" notification.
                    if (SystemUtils.isHandheldDevice()) {
                        applicationActivity.barcodeReader
                            ?.notify("badRead")
                    }
                    this?.text = getString(R.string.use_coupon_status_used)
                    this?.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.app_red
                        )
                    )
                }

                2 -> {
                    isRedeemed = true
                    this?.text = getString(R.string.use_coupon_status_partially_redeemed)
                    this?.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.app_orange
                        )
                    )
                }
            }
        }
    }

    /**
     * Stores the preferences and user that initCoupon and onClick dereference.
     */
    override fun setPrefs(clientPrefs: Preferences, _user: User) {
        prefs = clientPrefs
        user = _user
        // Replaces any currency passed in the arguments; prefs without a currency name give "PLN".
        currency = prefs.currencyName ?: "PLN"
    }

    /**
     * Handles the status check. It stores the status and voucher id and sets up the partial-value
     * input for coupons that allow it.
     */
    override fun applyCheckCouponResponse(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
        isProgressBarVisible(false)

        // The status is replaced only while still 1, so a code from the arguments takes precedence
        // over this response.
        if (couponStatus == 1) couponStatus = status
        // A response with no coupon sets this to null, which disables the history link.
        voucherItemId = generatedCoupon?.voucherItemId

        with(coupon) {
            if (canBePartiallyRedeemed == true) {
                // The partial-amount input is not shown for an inactive coupon (status 3), which
                // must be activated first.
                if (voucherItemStatus != 3) {
                    requireView().findViewById<EditText?>(R.id.etPartialValue)?.apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView?>(R.id.tvPartialValue)?.apply {
                        visibility = View.VISIBLE
                    }
                }

                (generatedCoupon?.remainingValue ?: generatedCoupon?.basicValue
                ?: generatedCoupon?.promotionValue
                ?: promotionValue).let { couponValue ->
                    requireView().findViewById<EditText?>(R.id.etPartialValue)?.apply {
                        // The filter's upper bound comes from the response's remainingValue, then
                        // its basicValue, then its promotionValue, then the stored coupon's
                        // promotionValue. For example, with no remaining value and a basicValue of
                        // 80, input is limited to 1..80 and prefilled with "80.0". When all four
                        // are null, the bound is 1.
                        filters = arrayOf(
                            FloatRangeInputFilter(
                                1f,
                                couponValue ?: 1f
                            )
                        )
                    }
                    requireView().findViewById<EditText?>(R.id.etPartialValue)?.setText(
                        couponValue.toString()
                    )
                    requireView().findViewById<EditText?>(R.id.etPartialValue)?.setText(
                        couponValue.toString()
                    )
                }
            }
        }

        // Of all the possible codes, only 1015 changes the button after a check.
        couponStatus.apply {
            when {
                this == 1015 -> switchButtonForLiableError(this)
            }
        }
    }

    /**
     * Handles a redeem or activate result. Any status other than 1 replaces this screen with the
     * error fragment, passing the original status and message. On success, an inactive coupon (3)
     * counts as activated: it is marked active (0) locally and the email views are hidden.
     * Otherwise the redemption-success text is shown.
     */
    override fun displayCouponRedeemStatus(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
        this.voucherItemId = generatedCoupon?.voucherItemId
        if (couponStatus == 1) couponStatus = status
        if (status != 1) {
            applicationActivity.switchContent(
                UseCouponErrorFragment.newInstance(status, statusMessage, coupon)
            )
        } else {
            when (coupon.voucherItemStatus) {
                3 -> {
                    requireView().findViewById<TextView?>(R.id.tvCouponStatus)?.text =
                        getString(R.string.use_coupon_coupon_activated_success)

                    // Updating the local copy keeps the history link and the status bar consistent
                    // with the activation that just succeeded.
                    coupon.voucherItemStatus = 0
                    emailViews.visibility(View.GONE)
                    switchViewForStatus(generatedCoupon, status)
                }
                else -> {
                    requireView().findViewById<TextView?>(R.id.tvCouponStatus)?.text =
                        getString(R.string.use_coupon_coupon_status_success)
                    switchViewForStatus(generatedCoupon, status)
                }
            }
        }
    }

    /**
     * Formats the wrong-location message with the current location name from prefs.
     */
    private fun getLocationErrorMessage() = getString(
        R.string.use_coupon_coupon_status_wrong_location,
        prefs.locationName
    )

    /**
     * Always navigates to the error fragment. When the stored status is 1015, the success view is
     * first applied with the incoming status.
     */
    override fun displayCouponErrorStatus(
        status: Int,
        generatedCoupon: GeneratedCoupons?,
        statusMessage: String
    ) {
        isProgressBarVisible(false)

        if (couponStatus == 1) couponStatus = status
        when (couponStatus) {
            1015 -> switchViewForStatus(generatedCoupon, status)
        }

        this.voucherItemId = generatedCoupon?.voucherItemId
        applicationActivity.switchContent(
            UseCouponErrorFragment.newInstance(status, statusMessage, coupon)
        )
    }

    /**
     * Switches the screen to its finished state. The status text fades in and the button reads
     * "exit", so the next click goes back. The partial input and image are hidden, the accept
     * animation plays, and the toolbar cancel and status bar disappear. Any email that was entered
     * is echoed.
     */
    private fun switchViewForStatus(generatedCoupon: GeneratedCoupons?, liableErrorCode: Int? = null) {
        isProgressBarVisible(false)

        requireView().findViewById<TextView?>(R.id.tvCouponStatus)?.visibility = View.VISIBLE
        requireView().findViewById<TextView?>(R.id.tvCouponStatus)?.animate()?.alpha(1f)
        requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.text = getString(R.string.exit)
        isRedeemed = true
        requireView().findViewById<EditText?>(R.id.etPartialValue)?.visibility = View.GONE
        requireView().findViewById<TextView?>(R.id.tvPartialValue)?.visibility = View.GONE
        requireView().findViewById<AppCompatImageView?>(R.id.ivCouponImage)?.visibility =
            View.INVISIBLE
        requireView().findViewById<LottieAnimationView?>(R.id.lavCouponStatus)
            ?.setAnimation(R.raw.coupon_accept)
        requireView().findViewById<LottieAnimationView?>(R.id.lavCouponStatus)?.visibility =
            View.VISIBLE
        requireView().findViewById<LottieAnimationView?>(R.id.lavCouponStatus)?.playAnimation()
        this.voucherItemId = generatedCoupon?.voucherItemId
        applicationActivity.findViewById<TextView?>(R.id.toolbar_cancel)
            ?.setVisibility(View.INVISIBLE)
        requireView().findViewById<TextView>(R.id.tvCouponStatusBar).visibility = View.GONE

        with(requireView().findViewById<EditText>(R.id.etEmail)) {
            if (this.text.toString().isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvEmailStatus)
                    .setText(this.text.toString())
                requireView().findViewById<TextView>(R.id.tvEmailStatus).visibility = View.VISIBLE
            }
        }
        if (isPartiallyRedeemed) {
            // The remaining value from the response wins. Without it the value is computed
            // locally from the coupon's remaining value, or its promotionValue when it has none,
            // e.g. promotionValue 50 and partialValue 20 show "30.0 PLN".
            val value = if (generatedCoupon?.remainingValue != null) {
                generatedCoupon.remainingValue?.let {
                    "$it $currency"
                } ?: ""
            } else "${((coupon.remainingValue ?: coupon.promotionValue
                ?: 0f) - partialValue)} $currency"
            requireView().findViewById<TextView?>(R.id.tvCouponCodeContent)?.setText(value)
        }

        // displayCouponRedeemStatus passes 1 here, which matches no case in
        // switchButtonForLiableError and so leaves the button unchanged.
        if (liableErrorCode != null) switchButtonForLiableError(liableErrorCode)
    }

    /**
     * Code 1015 relabels the button as used and 1016 as lacking permission. Both remove its
     * background, tint its text and give it a listener of its own, so onClick no longer receives
     * its clicks. Other codes are ignored.
     */
    private fun switchButtonForLiableError(error: Int) {
        when (error) {
            1015 -> {
                requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.apply {
                    background = null
                    text = getString(R.string.use_coupon_coupon_status_used)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.failed_font_color_accent
                        )
                    )
                    setOnClickListener(CouponUsedClickListener)
                }

            }
            1016 -> {
                requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.apply {
                    background = null
                    text = getString(R.string.use_coupon_not_permissions)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.failed_font_color_accent
                        )
                    )
                    setOnClickListener(NoPermissionClickListener)
                }
            }
        }
    }

    /**
     * The guest details are not shown on this screen; the callback body is empty.
     */
    override fun initUserDetails(user: GetLoyaltyGuestDetails) {
    }


    /**
     * Hides the keyboard using the given view's window token. A null view passes a null token.
     */
    fun hideSoftKeyboard(view: View?) {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }


    /**
     * Identifies the clicked view by comparing ids with the current views. For the main button,
     * its text picks the action: text containing "exit" goes back, text containing the activate
     * string opens the confirmation dialog, and anything else redeems. The keyboard is hidden
     * after every click.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            applicationActivity.findViewById<TextView?>(R.id.toolbar_cancel)?.id -> {
                applicationActivity.onBackPressed()
            }
            requireView().findViewById<TextView?>(R.id.tvCouponHistory)?.id -> {
                // With no voucher id, the history link does nothing.
                voucherItemId?.apply {
                    applicationActivity.switchContent(
                        SoldCouponHistoryFragment.newInstance(this, coupon.voucherItemStatus)
                    )
                }
            }
            requireView().findViewById<AppCompatButton?>(R.id.btnUseCoupon)?.id -> {
                if (requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.text?.contains(
                        getString(R.string.exit),
                        ignoreCase = true
                    ) ?: false
                ) {
                    applicationActivity.onBackPressed()
                } else if (requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.text?.contains(
                        getString(R.string.use_coupon_coupon_activate),
                        ignoreCase = true
                    ) ?: false
                ) {
                    showDialog(
                        requireContext(),
                        getString(R.string.use_coupon_coupon_activate_confirm_title),
                        getString(R.string.use_coupon_coupon_activate_confirm_prompt)
                    ) {
                        with(requireView().findViewById<EditText>(R.id.etEmail)) {
                            when {
                                // A nonblank email must pass validateEmail, or the field shows an
                                // error and nothing is sent. A blank field activates the coupon
                                // with no email.
                                this.text.toString().trim().isNotEmpty() -> {
                                    if (requireView().findViewById<EditText?>(R.id.etEmail)?.text.toString().validateEmail()) presenter.activateCoupon(
                                        coupon,
                                        user.userID!!,
                                        prefs.locationId!!,
                                        requireView().findViewById<EditText>(R.id.etEmail).text.toString()
                                    ) else requireView().findViewById<EditText?>(R.id.etEmail)?.error =
                                        requireContext().getString(R.string.invalid_email_address)
                                }
                                else -> {
                                    presenter.activateCoupon(coupon, user.userID!!, prefs.locationId!!, null)
                                }
                            }
                        }
                    }
                } else {
                    // Scrolls to the top so the status views are in sight when the result arrives.
                    requireView().findViewById<NestedScrollView?>(R.id.nsv)?.fullScroll(View.FOCUS_UP)
                    if (coupon.canBePartiallyRedeemed == true) {
                        requireView().findViewById<EditText?>(R.id.etPartialValue)?.text?.apply {
                            // A blank partial amount sends nothing, so the button appears to do
                            // nothing until an amount is typed.
                            if (isNotBlank()) {
                                // Rounds to two decimals. String.format follows the default locale
                                // and may write a comma, which is turned into a dot before
                                // parsing; for example, "7.129" becomes "7.13" and then 7.13.
                                partialValue =
                                    String.format("%.2f", toString().toFloat())
                                        .replace(",", ".").toFloat()
                                isPartiallyRedeemed = true
                                presenter.redeemCoupon(
                                    loyaltyGuestID,
                                    couponId,
                                    user.accountID!!,
                                    prefs.locationId!!,
                                    partialValue,
                                    user.userID!!
                                )
                            }
                        }
                    } else {
                        // A coupon that does not allow partial use is redeemed in full, with a
                        // null amount.
                        presenter.redeemCoupon(
                            loyaltyGuestID,
                            couponId,
                            user.accountID!!,
                            prefs.locationId!!,
                            null,
                            user.userID!!
                        )
                    }
                }
            }
        }
        v?.let { hideSoftKeyboard(it) }
    }


    /**
     * Triggers the main button's current listener, which may be onClick or one of the 1015/1016
     * listeners. It returns performClick's result, true when a click listener was called.
     */
    fun useCoupon(): Boolean {
        return requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon).performClick()
    }

    /**
     * Builds the confirmation dialog from a custom layout and shows it. Confirm is handled by a
     * ConfirmClickListener given funConfirm and the dialog; cancel is handled by a
     * CancelClickListener given the dialog.
     */
    private fun showDialog(
        context: Context,
        title: String,
        prompt: String,
        funConfirm: ((AlertDialog) -> Unit)? = null
    ) {
        val v: View = LayoutInflater.from(context).inflate(R.layout.confirm_email_dialog, null)
        val alertDialog = AlertDialog.Builder(context).create().apply {
            setView(v)
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        with(v) {
            findViewById<TextView>(pl.selvario.enspectme.R.id.tvCouponTitle).text = title
            findViewById<TextView>(R.id.tvPrompt).text = prompt
            findViewById<TextView>(R.id.tvConfirm).text = context.getString(R.string.use_coupon_confirm_only)
            findViewById<View>(R.id.tvConfirm).setOnClickListener(
                ConfirmClickListener(
                    funConfirm,
                    alertDialog
                )
            )
            findViewById<View>(pl.selvario.enspectme.R.id.tvCancel).setOnClickListener(CancelClickListener(alertDialog))
        }
        alertDialog.show()
    }

    /**
     * Installs CouponWebViewClient and turns on JavaScript for the coupon's HTML content.
     */
    private fun initWebViewClient(webView: WebView) {
        webView.webViewClient = CouponWebViewClient()
        webView.settings.javaScriptEnabled = true
    }

    /**
     * Prepends a style rule so images stay inline, keep their aspect ratio and never grow wider
     * than the WebView.
     */
    private fun applyAlignment(html: String): String {
        val head =
            "<style>img{display: inline;height: auto;max-width: 100%;}</style>"
        return head + html
    }


    companion object {
        /**
         * Builds a throwaway instance only to obtain the name used as the fragment tag.
         */
        val TAG: String = getSimpleName(UseCouponFragment())
        /**
         * Bundle keys shared by newInstance and onCreateView; both must use the same strings.
         */
        private const val GUEST_ID = "GUEST_ID"
        private const val COUPON_ID = "COUPON_ID"
        private const val COUPON_CURRENCY = "currency"
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val COUPON_STATUS = "COUPON_STATUS"

        private const val INCORRECT_LOCATION = 1010
        private const val COUPON_INACTIVE = 1013

        private const val COUPON_USED = 1

        private const val COUPON_TITLE = "title"
        private const val COUPON_DESCRIPTION = "desc"
        private const val COUPON_DESCRIPTION_LONG = "longDesc"
        private const val COUPON_DESCRIPTION_HTML = "html"
        private const val COUPON_PICTURE_GUID = "picGuid"
        private const val COUPON_TYPE = "COUPON_TYPE"
        private const val COUPON_END_DATE = "endDate"
        private const val COUPON_END_DAYS = "endDays"
        private const val COUPON_END_DAYS_TYPE = "endDaysType"
        private const val COUPON_VALUE = "value"
        private const val COUPON_VOUCHER_ITEM_ID = "vid"

        /**
         * Values of promotionType. Only the first three are matched when the coupon value is
         * shown.
         */
        private const val PROMOTION_TYPE_OTHER = 1
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3
        private const val PROMOTION_TYPE_PRIZE_LIST = 4

        /**
         * Packs the coupon, currency, guest id, coupon hash and status into the arguments that
         * onCreateView reads. couponHash is stored under COUPON_ID and becomes couponId.
         */
        fun newInstance(
            redeemedCoupon: GeneratedCoupons,
            currency: String,
            guestId: Int,
            locationId: Int,
            couponHash: String,
            status: Int
        ): UseCouponFragment {

            return UseCouponFragment().apply {
                arguments = bundleOf(
                    GUEST_ID to guestId,
                    COUPON_ID to couponHash,
                    COUPON_CURRENCY to currency,
                    COUPON_STATUS to status
                ).also {
                    // The coupon is stored as a Parcelable under its own key; the presence of this
                    // key is what sets isFromParcelable.
                    it.putParcelable(COUPON_PARCELABLE, redeemedCoupon)
                }
            }
        }
    }
}
