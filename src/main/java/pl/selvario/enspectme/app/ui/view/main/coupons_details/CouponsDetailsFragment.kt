package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.bumptech.glide.Glide

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.domain.utils.validateEmail
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

/**
 * Displays details of selected coupon into a fragment
 *
 * Fragments are initialized using supported arguments listed below
 * @param couponID int number from database which indicates specific coupon in database
 * @param languageID int number from database which indicates which language is used at the moment
 * @param coupon object which contains details of selected coupon from coupon's list - this info is sent using parcelable
 * @param currency String currency abbreviation used at the moment e.g. PLN
 */
class CouponsDetailsFragment : BaseApplicationFragment(),
    CouponsDetailsContract.View, View.OnClickListener {

    private lateinit var presenter: CouponsDetailsPresenter
    private var couponID: Int? = 0
    private var languageID: Int? = 0
    private var isFromParcelable: Boolean = false
    private lateinit var coupon: Coupons
    private var currentCurrency = "PLN"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.coupons_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if fragment was initialized with correct parameters here
        arguments?.let {
            // This is provisional; it is corrected below when the stored coupon turns out to be
            // null.
            isFromParcelable = it.containsKey(COUPON_PARCELABLE)
            // getString returns "PLN" when the stored value is null, so currentCurrency never
            // becomes null.
            if (it.containsKey(CURRENCY)) currentCurrency = it.getString(CURRENCY, "PLN")

            // If initialized with parcelable, set it to coupon object
            when {
                it.getParcelable<Coupons>(COUPON_PARCELABLE) != null -> coupon =
                    it.getParcelable(COUPON_PARCELABLE)!!
                else -> {
                    isFromParcelable = false
                    if (it.containsKey(COUPON_ID)) couponID = it.getInt(COUPON_ID)
                    if (it.containsKey(LANGUAGE_ID)) languageID = it.getInt(LANGUAGE_ID)
                }
            }
        }
        // initView calls this presenter, so it must be assigned before initView runs.
        presenter = CouponsDetailsPresenter()

        // Attach view to presenter
        presenter.attachView(this, requireContext(), applicationActivity.db)

    }

    /**
     * Specify layout element and make any action which could be required
     * at the beginning
     * No return values
     * No parameters
     */
    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        // The toolbar cancel button is made visible here. Its click is routed to onClick, which
        // goes back.
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.VISIBLE
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)

        // The parcelable path renders at once with no language id. The ID path asks the presenter
        // to load the coupon, which later comes back through displayCoupon.
        when (isFromParcelable) {
            false -> presenter.getCouponDetails(couponID!!, languageID)
            true -> displayCoupon(coupon, currentCurrency, null)
        }
        requireView().findViewById<WebView>(R.id.tvDescriptionHtml)?.let {
            initWebViewClient(it)
        }

        requireView().findViewById<EditText>(R.id.etEmail)?.setOnFocusChangeListener { _, hasFocus ->
            // Hide keyboard when email field loses focus
            if (!hasFocus) KeyboardTools.hideSoftKeyboard(applicationActivity)
        }
        requireView().findViewById<AppCompatButton>(R.id.btnSendCoupon)?.setOnClickListener(this)
    }

    /**
     * This method is not used in this fragment
     * @param userWithPreferences object which contains details of logged user
     */
    override fun initUser(userWithPreferences: UserWithPreferences) {
        // Not used in this fragment
    }

    /**
     * Displays coupons on view
     * @param couponToDisplay object which contains details of selected coupon from coupon's list
     * @param currencyName String currency abbreviation used at the moment e.g. PLN
     * @param configLanguage id of language whose translation should be displayed
     */
    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    override fun displayCoupon(couponToDisplay: Coupons, currencyName: String, configLanguage: Int?) {

        // Overwriting couponID here gives createVoucherCoupon a real id on the parcelable path,
        // where no COUPON_ID argument was passed and the field would keep its default 0.
        coupon = couponToDisplay
        couponID = couponToDisplay.id

        // Hide progress bar
        isProgressBarVisible(false)

        // Set details
        requireView().findViewById<TextView>(R.id.tvValue)?.let {

            // Check if promotion value is set
            when {
                // A null promotionValue, or a promotionType other than the three constants, leaves
                // tvValue at its current visibility and text.
                coupon.promotionValue != null -> when (coupon.promotionType) {
                    PROMOTION_TYPE_OTHER -> it.visibility = View.GONE
                    // The value is formatted with a suffix. For example, a value of 20 gives "20"
                    // with "%" for a percentage, or "20" with the currency name (e.g. PLN) for a
                    // fixed amount.
                    PROMOTION_TYPE_DISCOUNT_PERCENTAGE -> {
                        it.visibility = View.VISIBLE
                        it.formatText(
                            R.string.use_coupon_promotion_type,
                            coupon.promotionValue,
                            "%"
                        )
                    }
                    PROMOTION_TYPE_DISCOUNT_VALUE -> {
                        it.visibility = View.VISIBLE
                        it.formatText(
                            R.string.use_coupon_promotion_type,
                            coupon.promotionValue,
                            currencyName
                        )
                    }
                }
            }
        }
        // A coupon passed as a parcelable carries a single configTranslation. A coupon loaded by
        // the presenter carries configTranslationList plus the language to pick from it.
        if (isFromParcelable) {
            requireView().findViewById<TextView>(R.id.tvName).text =
                when {
                    // Name fallback order is title, then translation title, then name. If all are
                    // blank, the blank or null title is shown.
                    couponToDisplay.title.isNullOrBlank().not() -> couponToDisplay.title
                    couponToDisplay.configTranslation
                        ?.title.isNullOrBlank()
                        .not() -> couponToDisplay.configTranslation?.title
                    couponToDisplay.name.isNullOrBlank()
                        .not() -> couponToDisplay.name
                    else -> couponToDisplay.title
                }
            requireView().findViewById<TextView>(R.id.tvDescription)?.text =
                couponToDisplay.configTranslation?.description
            if (couponToDisplay.pictureGuid != null) {
                Glide.with(requireContext()).load(
                    loadBitmap(
                        requireContext(),
                        couponToDisplay.pictureGuid!!
                    )
                ).fitCenter().centerCrop().placeholder(R.drawable.ic_image_placeholder).into(
                    requireView().findViewById<AppCompatImageView>(
                        R.id.ivPrize
                    )
                )
            }

            couponToDisplay.configTranslation?.let {
                if (it.htmlContent != null) {
                    // The WebView is hidden while the new content loads, then shown again. It is
                    // disabled afterwards so it takes no touch input.
                    requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                        View.GONE
                    // The HTML is passed to loadData as Base64 with the "base64" encoding. This
                    // way characters such as '#' and '%' in the markup are not read as part of a
                    // data URL. toByteArray encodes the text as UTF-8.
                    var base64 = it.htmlContent
                    base64 = Base64.encodeToString(base64!!.toByteArray(), Base64.NO_PADDING)
                    requireView().findViewById<WebView>(R.id.tvDescriptionHtml)
                        ?.loadData(base64, "text/html", "base64")
                    requireView().findViewById<WebView>(R.id.tvDescriptionHtml).reload()
                    requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                        View.VISIBLE
                    requireView().findViewById<WebView>(R.id.tvDescriptionHtml).isEnabled = false

                }
            }

            // Check if there is date of expiration
            CouponUtil.getValidTilDate(resources, couponToDisplay).let {
                // The expiry row is shown only for a non-blank date. Otherwise it keeps its layout
                // visibility.
                if (it.isNullOrBlank().not()) {
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.text = it
                }
            }
        } else {

            // Get translations
            val configTranslationList = couponToDisplay.configTranslationList

            // This uses the translation for configLanguage when one exists. Otherwise it falls
            // back to the first list entry. A null or empty list leaves name, description and
            // picture as they were.
            if (configTranslationList != null &&
                configTranslationList.any { it.languageId == configLanguage }
            ) {
                configTranslationList.firstOrNull { it.languageId == configLanguage }?.let {
                    // Set name, translated description and picture
                    requireView().findViewById<TextView>(R.id.tvName).text = couponToDisplay.title
                    requireView().findViewById<TextView>(R.id.tvDescription)?.text = it.description
                    if (it.pictureGuid != null) {
                        Glide.with(requireContext()).load(
                            loadBitmap(
                                requireContext(),
                                it.pictureGuid!!
                            )
                        ).fitCenter().centerCrop().placeholder(R.drawable.ic_image_placeholder)
                            .into(
                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivPrize
                                )
                            )
                    }
                }
            } else if (configTranslationList != null &&
                (configTranslationList.isEmpty().not())
            ) {
                // Override selected language if translation doesn't exist and take first
                // language in coupon configuration list which have translation
                requireView().findViewById<TextView>(R.id.tvName).text = couponToDisplay.title
                requireView().findViewById<TextView>(R.id.tvDescription)?.text =
                    configTranslationList.first()?.description
                if (couponToDisplay.pictureGuid != null) {
                    Glide.with(requireContext()).load(
                        loadBitmap(
                            requireContext(),
                            couponToDisplay.pictureGuid!!
                        )
                    ).fitCenter().centerCrop().placeholder(R.drawable.ic_image_placeholder).into(
                        requireView().findViewById<AppCompatImageView>(
                            R.id.ivPrize
                        )
                    )
                }
            }
            // This applies the same language selection rule as above, this time to the HTML
            // description.
            if (configTranslationList != null &&
                configTranslationList.any { it.languageId == configLanguage }
            ) {
                configTranslationList.firstOrNull { it.languageId == configLanguage }?.let {
                    if (it.htmlContent != null) {
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                            View.GONE
                        var base64 = it.htmlContent
                        base64 = Base64.encodeToString(base64!!.toByteArray(), Base64.NO_PADDING)
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml)
                            ?.loadData(base64, "text/html", "base64")
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).reload()
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                            View.VISIBLE
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).isEnabled = false

                    }
                }

            } else if (configTranslationList != null &&
                (configTranslationList.isEmpty().not())
            ) {
                configTranslationList.first()?.let {
                    if (it.htmlContent != null) {
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                            View.GONE
                        var base64 = it.htmlContent
                        base64 = Base64.encodeToString(base64!!.toByteArray(), Base64.NO_PADDING)
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml)
                            ?.loadData(base64, "text/html", "base64")
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).reload()
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).visibility =
                            View.VISIBLE
                        requireView().findViewById<WebView>(R.id.tvDescriptionHtml).isEnabled = false

                    }
                }
            }
            // Check if there is date of expiration
            CouponUtil.getValidTilDate(resources, couponToDisplay).let {

                if (it.isNullOrBlank().not()) {
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.text = it
                }
            }
        }
    }

    /**
     * Display message about completion of downloading coupon as voucher code
     * @param isSuccess Boolean value which indicates if coupon is correctly assigned to an email
     */
    override fun displayVoucherCoupon(isSuccess: Boolean) {

        // The keyboard is closed before the result screen is added, so it does not stay over the
        // new content.
        KeyboardTools.hideSoftKeyboard(applicationActivity)

        // Hide progress bar
        isProgressBarVisible(false)

        // Both outcomes open the same screen. The isSuccess flag tells it which result to show.
        // Both branches require coupon to be set; a null coupon.name is passed as an empty string.
        when (isSuccess) {
            true -> applicationActivity.addContent(
                VoucherCouponFragment.newInstance(
                    isSuccess,
                    coupon.name.orEmpty()
                )
            )
            false -> applicationActivity.addContent(
                VoucherCouponFragment.newInstance(
                    isSuccess,
                    coupon.name.orEmpty()
                )
            )
        }
    }

    /**
     * Defines click actions in application
     * @param v View which have been clicked on
     */
    override fun onClick(v: View?) {
        // The ids are looked up at click time, so the toolbar button is matched in the activity
        // and the send button in this fragment's view.
        when (v?.id) {
            applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id -> applicationActivity.onBackPressed()
            requireView().findViewById<AppCompatButton>(R.id.btnSendCoupon)?.id -> {

                // Check if email is valid
                when (requireView().findViewById<EditText>(R.id.etEmail)
                    ?.text.toString().validateEmail()) {
                    true -> {
                        // The layout is inflated with no parent because the dialog supplies the
                        // container through setView.
                        val viewInflated = LayoutInflater.from(applicationActivity)
                            .inflate(R.layout.confirm_email_dialog, null)
                        val dialog = AlertDialog.Builder(applicationActivity).create()
                        dialog.setView(viewInflated)

                        // Set transparent background
                        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                        // Set details to confirm position
                        viewInflated.findViewById<TextView>(pl.selvario.enspectme.R.id.tvCouponTitle).text =
                            coupon.name
                        viewInflated.findViewById<TextView>(R.id.tvPrompt).text =
                            getString(
                                R.string.use_coupon_confirm_prompt, requireView().findViewById<EditText>(R.id.etEmail)
                                    ?.text.toString()
                            )

                        // Create voucher coupon for entered email
                        viewInflated.findViewById<View>(R.id.tvConfirm).setOnClickListener {
                            // The email is read again when confirming. couponID is not null here
                            // because it starts at 0 and is only assigned from arguments or from a
                            // loaded coupon.
                            presenter.createVoucherCoupon(
                                couponID!!,
                                requireView().findViewById<EditText>(R.id.etEmail)
                                    ?.text.toString()
                            )
                            dialog.dismiss()
                        }

                        // Close dialog
                        viewInflated.findViewById<View>(pl.selvario.enspectme.R.id.tvCancel).setOnClickListener {
                            dialog.dismiss()
                        }

                        dialog.show()
                    }
                    // For an invalid address, the field shows an error and no dialog is opened.
                    false -> requireView().findViewById<EditText>(R.id.etEmail)
                        ?.error =
                        requireContext().getString(R.string.invalid_email_address)
                }
            }
        }
    }

    /**
     * Set WebClient to handler for the WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewClient(webView: WebView) {
        // Setting any WebViewClient keeps link navigation inside this WebView rather than handing
        // it to an external browser.
        val webClient = object : WebViewClient() {}
        webView.webViewClient = webClient
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
    }

    companion object {
        /**
         * This is computed once, on first access to the companion, by creating an instance just to
         * read its name.
         */
        val TAG = CouponsDetailsFragment().getSimpleName()

        // Constants which indicate specific type of promotion
        private const val PROMOTION_TYPE_OTHER = 1
        /**
         * These are compared against coupon.promotionType in displayCoupon.
         */
        private const val PROMOTION_TYPE_DISCOUNT_PERCENTAGE = 2
        private const val PROMOTION_TYPE_DISCOUNT_VALUE = 3

        /**
         * Keys of fragment arguments
         */
        private const val COUPON_ID = "COUPON_ID"
        private const val LANGUAGE_ID = "LANGUAGE_ID"
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val CURRENCY = "CURRENCY"

        /**
         *
         * Method used to initialize fragment with parameters mentioned above
         * @param couponID int number from database which indicates specific coupon from coupon list
         * @param languageID int number which indicates specific id of language used in
         * EnspectMe application
         */
        fun newInstance(couponID: Int, languageID: Int?): CouponsDetailsFragment {
            // A null languageID is stored as a null entry. Bundle.getInt then returns 0 for it in
            // onViewCreated, so the presenter receives 0 rather than null.
            return CouponsDetailsFragment().apply {
                arguments = bundleOf(
                    COUPON_ID to couponID,
                    LANGUAGE_ID to languageID
                )
            }
        }

        /**
         * This path passes no language id. The coupon's own configTranslation is used, and
         * currency is used for fixed-value promotions.
         */
        fun newInstance(coupon: Coupons, currency: String): CouponsDetailsFragment {
            return CouponsDetailsFragment().apply {
                arguments = Bundle()
                arguments?.putParcelable(COUPON_PARCELABLE, coupon)
                arguments?.putString(CURRENCY, currency)
            }
        }
    }
}
