/*
 * Shows one coupon and lets the user send it as a voucher to an email address. It is built either
 * from a coupon ID and language, whose details `CouponsDetailsPresenter` loads, or from a ready
 * `Coupons` parcelable plus currency, which is shown after the presenter loads the user's
 * preferences. `initUser` and `displayCoupon` share `couponDetailsCaption`: login and location go
 * in first, then today's date. Tapping send checks both email fields, then asks for confirmation
 * in a dialog before calling `createVoucherCoupon`. The presenter reports the outcome to
 * `displayVoucherCoupon`, which opens the result screen.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.utils.validateEmail
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

class CouponsSendVoucherFragment : BaseApplicationFragment(), CouponsDetailsContract.View, View.OnClickListener {

    companion object {
        /**
         * Codes compared against `coupon.promotionType` to pick how `tvValue` shows the discount.
         */
        private const val PROMOTION_TYPE_OTHER = 1
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3

        /**
         * Argument keys. The ID and language keys are read only when no coupon parcelable is
         * present.
         */
        private const val COUPON_ID = "COUPON_ID"
        private const val LANGUAGE_ID = "LANGUAGE_ID"
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val CURRENCY = "CURRENCY"

        val TAG: String = CouponsSendVoucherFragment().getSimpleName()

        /**
         * Builds a fragment whose coupon is fetched by ID. A null `languageID` is still stored
         * under its key.
         */
        fun newInstance(couponID: Int, languageID: Int?): CouponsSendVoucherFragment {
            val fragment = CouponsSendVoucherFragment()
            fragment.arguments = bundleOf(
                COUPON_ID to couponID,
                LANGUAGE_ID to languageID
            )
            return fragment
        }

        /**
         * Builds a fragment that shows the given coupon directly, with `currency` used for value
         * discounts.
         */
        fun newInstance(coupon: Coupons, currency: String): CouponsSendVoucherFragment {
            val fragment = CouponsSendVoucherFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putParcelable(COUPON_PARCELABLE, coupon)
            fragment.arguments?.putString(CURRENCY, currency)
            return fragment
        }
    }

    private lateinit var presenter: CouponsDetailsPresenter
    /**
     * Stays 0 unless `COUPON_ID` is passed; `initView` sends it to the presenter as is.
     */
    private var couponID : Int? = 0
    /**
     * Built up by `initUser` and then `displayCoupon`, each adding a ", " separator only when text
     * is already present.
     */
    private var couponDetailsCaption = ""
    private lateinit var coupon : Coupons
    /**
     * True only when the arguments actually hold a non-null coupon; it decides which path
     * `initView` and `displayCoupon` take.
     */
    private var isFromParcelable: Boolean = false
    private var languageID : Int? = 0
    /**
     * Default currency label, kept when no `CURRENCY` argument is given.
     */
    private var currentCurrency = "PLN"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coupons_details_fragment_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resets `isFromParcelable` when the key exists but holds null, so the ID path is used and
        // `coupon` stays unset until `displayCoupon`.
        arguments?.apply {
            isFromParcelable = containsKey(COUPON_PARCELABLE)
            if (containsKey(CURRENCY)) {
                currentCurrency = getString(CURRENCY, "PLN")
            }
            val couponObj = getParcelable<Coupons?>(COUPON_PARCELABLE)
            if (couponObj != null) {
                coupon = couponObj
            } else {
                isFromParcelable = false
                if (containsKey(COUPON_ID)) {
                    couponID = getInt(COUPON_ID)
                }
                if (containsKey(LANGUAGE_ID)) {
                    // `Bundle.getInt` returns 0 when the stored value is null, so a null language
                    // from `newInstance` becomes 0 here.
                    languageID  = getInt(LANGUAGE_ID)
                }
            }
        }

        // The presenter gets this view, the context and the activity's database; `initView` calls
        // it, so it must be attached first.
        presenter = CouponsDetailsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.VISIBLE
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)
        // The ID path lets the presenter fetch the coupon and call `displayCoupon`. The parcelable
        // path only waits for user preferences, then shows the stored coupon with no config
        // language.
        if (!isFromParcelable) {
            presenter.getCouponDetails(this.couponID!!, languageID)
        } else {
            presenter.getUserWithPrefs {
                displayCoupon(coupon, currentCurrency, null)
            }
        }
        // Once the keyboard has had time to open, scroll the form to its bottom
        requireView().findViewById<EditText>(R.id.etEmail)?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if(hasFocus) {
                    // The 400 ms delay gives the keyboard time to resize the layout; posting to
                    // the scroll view then runs the scroll after its next layout pass. The view is
                    // looked up again each time, so nothing happens once the fragment's view is
                    // gone.
                    Handler().postDelayed({
                        this@CouponsSendVoucherFragment.view?.findViewById<NestedScrollView>(R.id.nsv)?.post(object : Runnable {
                            override fun run() {
                                this@CouponsSendVoucherFragment.view?.findViewById<NestedScrollView>(R.id.nsv)?.fullScroll(View.FOCUS_DOWN)
                            }
                        })
                    }, 400)
                }
            }
        }
        requireView().findViewById<AppCompatButton>(R.id.btnSendCoupon)?.setOnClickListener(this)
    }

    /**
     * Keeps the coupon for the send and result steps, fills the value, name and caption views, and
     * hides the progress bar.
     */
    override fun displayCoupon(couponToDisplay: Coupons, currencyName: String, configLanguage: Int?) {
        coupon = couponToDisplay

        isProgressBarVisible(false)

        // A null `promotionValue`, or a type other than the three codes, leaves `tvValue` as it
        // was. For example, type 2 with value 15 formats with "%", and type 3 formats with the
        // currency name.
        requireView().findViewById<TextView>(R.id.tvValue)?.also { view ->
            if (coupon.promotionValue != null) {
                when (coupon.promotionType) {
                    PROMOTION_TYPE_OTHER -> {
                        view.visibility = View.GONE
                    }
                    PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                        view.visibility = View.VISIBLE
                        view.formatText(R.string.use_coupon_promotion_type, coupon.promotionValue, "%")
                    }
                    PROMOTION_TYPE_DISCOUNT_VALUE -> {
                        view.visibility = View.VISIBLE
                        view.formatText(R.string.use_coupon_promotion_type, coupon.promotionValue, currencyName)
                    }
                }
            }

        }

        if (isFromParcelable) {
            requireView().findViewById<TextView>(R.id.tvName).also { view ->
                view.text = when {
                    !couponToDisplay.title.isNullOrBlank() -> {
                        couponToDisplay.title
                    }
                    !couponToDisplay.configTranslation?.title.isNullOrBlank() -> {
                        couponToDisplay.configTranslation?.title
                    }
                    !couponToDisplay.name.isNullOrBlank() -> {
                        couponToDisplay.name
                    }
                    else -> {
                        couponToDisplay.title
                    }
                }
            }
            // Appends today's date as day.month; for example, a caption "user1, Store A" becomes
            // "user1, Store A, " followed by the date.
            couponDetailsCaption += (if (couponDetailsCaption.isBlank()) "" else ", ") + DateUtil.formatDate(Date(), "dd.MM", Locale.getDefault())
            requireView().findViewById<TextView>(R.id.tvCouponDetails)?.also { view ->
                view.text = couponDetailsCaption
            }
        } else {
            // On the ID path the name is set only when some translation matches `configLanguage`,
            // and it still shows `title`, not the translation; otherwise `tvName` keeps its layout
            // text.
            if (!couponToDisplay.configTranslationList.isNullOrEmpty() && couponToDisplay.configTranslationList?.any { it.languageId == configLanguage } == true) {
                (couponToDisplay.configTranslationList?.firstOrNull {
                    it?.languageId == configLanguage
                })?.let {
                    requireView().findViewById<TextView>(R.id.tvName).text = couponToDisplay.title
                }
            }

            couponDetailsCaption += (if (couponDetailsCaption.isBlank()) "" else ", ") + DateUtil.formatDate(Date(), "dd.MM", Locale.getDefault())
            requireView().findViewById<TextView>(R.id.tvCouponDetails)?.also { view ->
                view.text = couponDetailsCaption
            }

            requireView().findViewById<TextView>(R.id.tvCouponDetails)?.also { view ->
                view.text = couponDetailsCaption
            }
        }
    }

    /**
     * Login is appended with no separator, so it reads correctly only on an empty caption. If
     * login is null, location goes in without a leading comma.
     */
    override fun initUser(userWithPreferences: UserWithPreferences) {
        userWithPreferences.login?.also {
            couponDetailsCaption += it
        }
        userWithPreferences.locationName?.also {
            couponDetailsCaption += (if (couponDetailsCaption.isBlank()) "" else ", ") + it
        }
    }

    /**
     * Hides the keyboard and the progress bar, then opens `VoucherCouponFragment` with the outcome
     * and the coupon name. Both branches make the same call, and `coupon.name` must be non-null.
     */
    override fun displayVoucherCoupon(isSuccess: Boolean) {
        KeyboardTools.hideSoftKeyboard(applicationActivity)
        isProgressBarVisible(false)
        if (isSuccess) {
            applicationActivity.addContent(VoucherCouponFragment.newInstance(
                isSuccess,
                coupon.name!!
            ) as Fragment
            )
        } else {
            applicationActivity.addContent(VoucherCouponFragment.newInstance(isSuccess, coupon.name!!) as Fragment)
        }
    }

    /**
     * Matches the clicked ID against the IDs of the toolbar cancel view and the send button, in
     * that order.
     */
    override fun onClick(v: View?) {
        val vID = v?.id
        when (vID) {
            applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id -> {
                applicationActivity.onBackPressed()
            }
            requireView().findViewById<AppCompatButton>(R.id.btnSendCoupon)?.id -> {
                // The email must pass `validateEmail` first; only then is the confirmation
                // compared with it. The comparison is exact, so case and spacing must match.
                if (requireView().findViewById<EditText>(R.id.etEmail)?.text.toString().validateEmail()) {
                    if (requireView().findViewById<EditText>(R.id.etEmailConfirm)?.text.toString() == requireView().findViewById<EditText>(R.id.etEmail)?.text.toString()) {
                        val view = LayoutInflater.from(applicationActivity).inflate(R.layout.confirm_email_dialog, null)

                        val confirmDialog = AlertDialog.Builder(applicationActivity).create()
                        confirmDialog.setView(view)

                        confirmDialog.window?.apply {
                            // The transparent window background lets the dialog layout draw its
                            // own shape instead of the default dialog frame.
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }

                        view.findViewById<TextView>(pl.selvario.enspectme.R.id.tvCouponTitle).text = coupon.name
                        view.findViewById<TextView>(R.id.tvPrompt).text = getString(R.string.use_coupon_confirm_prompt, requireView().findViewById<EditText>(R.id.etEmail)?.text.toString())

                        view.findViewById<View>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // Reads the email again at the moment of confirmation, not the
                                // value checked earlier, and requires `coupon.id` to be non-null.
                                // The presenter's result arrives later in `displayVoucherCoupon`.
                                presenter.createVoucherCoupon(coupon.id!!, requireView().findViewById<EditText>(R.id.etEmail)?.text.toString())
                                confirmDialog.dismiss()
                            }
                        })

                        view.findViewById<View>(pl.selvario.enspectme.R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                confirmDialog.dismiss()
                            }
                        })

                        confirmDialog.show()
                    }
                    else {
                        // The mismatch error goes on the confirmation field and the invalid-format
                        // error on the first field; no dialog opens in either case.
                        requireView().findViewById<EditText>(R.id.etEmailConfirm)?.error =
                            requireContext().getString(R.string.no_match_email_address)
                    }
                }
                else {
                    requireView().findViewById<EditText>(R.id.etEmail)?.error =
                        requireContext().getString(R.string.invalid_email_address)
                }
            }
        }
    }
}
