/*
 * Shows one scanned voucher, either an external coupon or a parking ticket, and lets the user
 * redeem it. `newInstance` packs the code and the optional parcelables into the arguments, and
 * `onCreateView` unpacks them into lateinit fields. `initCoupon` then fills the shared layout, and
 * the parking branch runs last, so its texts win when both vouchers are set. Either voucher may be
 * greyed out as used. The button's current text decides what a click does, and a successful
 * redemption ends in `switchViewForStatus`, which turns the button into an exit.
 */
package pl.selvario.enspectme.app.ui.view.main.use_external_coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.response.ExternalVoucher
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.domain.utils.ParkingApiUtils
import pl.selvario.enspectme.domain.utils.SystemUtils
import java.util.Locale

class UseExternalCouponFragment : BaseApplicationFragment(), UseExternalCouponContract.View, View.OnClickListener {

    /**
     * Set only when the arguments carry an `ExternalVoucher`, so every use is guarded by
     * `isInitialized`.
     */
    private lateinit var externalVoucher: ExternalVoucher
    private lateinit var voucherCode: String
    /**
     * Becomes true when the loaded voucher is already used or activated, or once
     * `switchViewForStatus` runs.
     */
    var isRedeemed = false
    /**
     * Like `externalVoucher`, this stays uninitialized when a null parcelable was passed, which is
     * how the fragment knows which kind of voucher it shows.
     */
    private lateinit var parkingVoucher: ParkingApiUtils.ParkingVoucher

    /**
     * Arguments are read here, before the view exists, so that `initCoupon` can rely on the fields
     * being set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            val args = arguments!!
            if (args.containsKey(VOUCHER_CODE)) {
                voucherCode = args.getString(VOUCHER_CODE, "")
            }
            // `newInstance` puts null for an absent voucher, so `getParcelable` returns null and
            // the field is left uninitialized.
            args.getParcelable<ExternalVoucher>(VOUCHER_PARCELABLE)?.let {
                externalVoucher = it
            }

            args.getParcelable<ParkingApiUtils.ParkingVoucher>(PARKING_PARCELABLE)?.let {
                parkingVoucher = it
            }
        }
        return inflater.inflate(R.layout.use_external_coupon_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = UseExternalCouponPresenter()
        // The presenter gets the context and the activity's database, and the button's redeem
        // calls go through it.
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    /**
     * Sets up the shared toolbar for a modal screen: title and navigation icon are removed, and a
     * cancel text is shown that this fragment handles in `onClick`.
     */
    override fun initView() {
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility = View.VISIBLE
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.setOnClickListener(this)

        initCoupon()
    }

    private fun initCoupon() {
        if (::externalVoucher.isInitialized) {
            requireView().findViewById<TextView>(R.id.tvCouponTitle)?.text = externalVoucher.voucherName
            requireView().findViewById<TextView>(R.id.tvCouponCode)?.text = voucherCode
            // The date line is shown only when both bounds exist; otherwise it is hidden.
            if (externalVoucher.voucherValidFrom != null) {
                if (externalVoucher.voucherValidTo != null) {
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd)
                        ?.let {
                            // Both bounds are parsed from an ISO-like timestamp with milliseconds
                            // and printed as day.month.year, so the due text shows a from–to
                            // range. The `!!` after `parseToDate` means an unparsable date throws
                            // here.
                            it.text = String.format(
                                getString(R.string.use_coupon_due),
                                DateUtil.formatDate(
                                    DateUtil.parseToDate(
                                        externalVoucher.voucherValidFrom!!,
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                        Locale.getDefault()
                                    )!!,
                                    "dd.MM.yyyy",
                                    Locale.getDefault()
                                ),
                                DateUtil.formatDate(
                                    DateUtil.parseToDate(
                                        externalVoucher.voucherValidTo!!,
                                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                        Locale.getDefault()
                                    )!!,
                                    "dd.MM.yyyy",
                                    Locale.getDefault()
                                )
                            )
                        }
                } else {
                    requireView().findViewById<TextView>(R.id.tvCouponDateEnd).visibility =
                        View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponDateEnd).visibility = View.GONE
            }


            // A status of 0 marks the coupon as already used, and any other value, or null, leaves
            // it redeemable.
            if (externalVoucher.status != null) {
                if (externalVoucher.status == 0) {
                    alreadyRedeemedViews()
                    isRedeemed = true
                }
            }
        }

        // Runs after the coupon block and overwrites the title, code and date texts. The button
        // label set here is what `onClick` later matches to redeem a parking ticket.
        if (::parkingVoucher.isInitialized) {
            requireView().findViewById<TextView>(R.id.tvCouponTitle)?.text =
                getString(R.string.use_coupon_external_parking_ticket)
            requireView().findViewById<TextView>(R.id.tvCouponCode)?.text = parkingVoucher.ticket

            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.text =
                getString(R.string.use_coupon_external_to_be_paid)

            requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.let {
                it.text = String.format(
                    getString(R.string.use_coupon_external_parking_date_of_entry),
                    parkingVoucher.dateOfEntry
                )
            }

            requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.run {
                text = getString(R.string.use_coupon_external_activate_ticket)
            }

            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)
                ?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_red))

            // A ticket that has not been activated yet carries an all-zero activation date
            if (parkingVoucher.activationDate != "0000-00-00 00:00:00") {
                alreadyRedeemedViews()
                isRedeemed = true
            } else {
                // On handheld devices the scanner's reader is notified when the ticket is not yet
                // activated.
                if (SystemUtils.isHandheldDevice()) {
                    applicationActivity.barcodeReader?.notify("badRead")
                }
            }
        }
    }

    /**
     * Restyles the button and status bar for a voucher that cannot be redeemed again. The empty
     * click listeners replace the fragment's own, so `onClick` no longer fires for the button.
     */
    private fun alreadyRedeemedViews() {
        if (::externalVoucher.isInitialized) {
            // For an external coupon, the scanner is notified when it turns out to be already
            // used.
            if (SystemUtils.isHandheldDevice()) {
                applicationActivity.barcodeReader?.notify("badRead")
            }
            requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.run {
                background = null
                text = getString(R.string.use_coupon_coupon_status_used)
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.failed_font_color_accent
                    )
                )
                setOnClickListener {

                }
            }

            // The qualified `getString` is used because `TextView` inside `run` would otherwise be
            // the receiver context.
            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.run {
                text = this@UseExternalCouponFragment.getString(R.string.use_coupon_status_used)
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_red
                    )
                )
            }
        }

        // A parking ticket is styled as paid, in blue, while a used coupon is styled in red.
        if (::parkingVoucher.isInitialized) {
            requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)
                ?.run {
                    background = null
                    text = getString(R.string.use_coupon_ticket_status_used)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.failed_font_color_accent
                        )
                    )
                    setOnClickListener {

                    }
                }

            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.run {
                text = getString(R.string.use_coupon_external_paid)
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_blue
                    )
                )
            }
        }
    }

    private lateinit var presenter: UseExternalCouponPresenter


    /**
     * Called after a successful redemption. The button text changes to the exit string, so the
     * next click in `onClick` navigates back instead of redeeming again. The status text fades to
     * full opacity and the accept animation plays.
     */
    override fun switchViewForStatus() {
        isProgressBarVisible(false)
        requireView().findViewById<TextView>(R.id.tvCouponStatus)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvCouponStatus)?.animate()?.alpha(1f)
        requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.text =
            getString(R.string.exit)
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponStatus)
            ?.setAnimation(R.raw.coupon_accept)
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponStatus)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvCouponDateEnd)?.visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.lavCouponStatus)
            ?.playAnimation()
        // Invisible rather than gone, so the toolbar keeps its layout.
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.visibility = View.INVISIBLE
        isRedeemed = true

        // The status bar is hidden above, but its text and colour are still updated to the used or
        // paid look.
        if (::externalVoucher.isInitialized) {
            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.run {
                text = this@UseExternalCouponFragment.getString(R.string.use_coupon_status_used)
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_red
                    )
                )
            }
        }

        if (::parkingVoucher.isInitialized) {
            requireView().findViewById<TextView>(R.id.tvCouponStatusBar)?.run {
                text = getString(R.string.use_coupon_external_paid)
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_blue
                    )
                )
            }
        }
    }

    /**
     * Views are matched by comparing ids with the toolbar cancel and the redeem button looked up
     * freshly.
     */
    override fun onClick(v: View?) {
        if (v?.id == applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id) {
            applicationActivity.onBackPressed()
        } else if (v?.id == requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.id) {
            // The button's label, compared case-insensitively, selects the action: the exit text
            // goes back, and the activate-ticket text redeems the parking ticket. Anything else
            // scrolls to the top and redeems the coupon code.
            if (requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)
                    ?.text?.contains(getString(R.string.exit), true) == true
            ) {
                applicationActivity.onBackPressed()
            } else {
                if (requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon)?.text
                        ?.contains(
                            getString(R.string.use_coupon_external_activate_ticket),
                            true
                        ) == true
                ) {
                    // This label is set only in the parking branch of `initCoupon`, so
                    // `parkingVoucher` is initialized here.
                    presenter.redeemParkingVoucher(parkingVoucher.ticket!!)
                } else {
                    requireView().findViewById<NestedScrollView>(R.id.nsv)?.run {
                        fullScroll(View.FOCUS_UP)
                    }
                    presenter.redeemCoupon(voucherCode)
                }
            }
        }
    }

    /**
     * Lets callers trigger the button as if tapped. It returns what `performClick` reports, which
     * is true whenever a click listener is attached, including the no-op one set for used
     * vouchers.
     */
    fun useCoupon(): Boolean {
        return requireView().findViewById<AppCompatButton>(R.id.btnUseCoupon).performClick()
    }

    companion object {
        /**
         * The value differs from the constant's name, and both writing and reading go through the
         * constant.
         */
        private const val VOUCHER_PARCELABLE = "COUPON_PARCELABLE"
        private const val PARKING_PARCELABLE = "PARKING_PARCELABLE"

        private const val VOUCHER_CODE = "VOUCHER_CODE"
        private const val PARKING_VOUCHER = "PARKING_VOUCHER"
        val TAG = UseExternalCouponFragment().getSimpleName()
        /**
         * Either voucher may be null. The code is always stored, so `onCreateView` finds the key
         * whenever arguments exist.
         */
        fun newInstance(
            externalVoucher: ExternalVoucher?, voucherCode: String, parkingVoucher: ParkingApiUtils.ParkingVoucher?
        ): UseExternalCouponFragment {
            val fragment = UseExternalCouponFragment()
            fragment.arguments = bundleOf(
                VOUCHER_CODE to voucherCode,
                PARKING_VOUCHER to parkingVoucher
            )
            // These keys are the ones `onCreateView` reads back. A null value is stored as null
            // and leaves the matching field uninitialized.
            fragment.arguments?.putParcelable(VOUCHER_PARCELABLE, externalVoucher)
            fragment.arguments?.putParcelable(PARKING_PARCELABLE, parkingVoucher)
            return fragment
        }
    }
}
