/*
 * Shows the result of redeeming a voucher coupon. It has a success state, with a confirmation icon
 * and an exit button, and a failure state, with error texts, a Lottie animation and a try-again
 * button. newInstance packs the outcome flag and the coupon name into the arguments bundle.
 * onViewCreated reads them back before calling initView, which picks the state from the flag and
 * fills the views. Pressing the close button takes the activity's back navigation.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName

class VoucherCouponFragment : BaseApplicationFragment(), View.OnClickListener {
    /**
     * Defaults to false, so a missing IS_SUCCESS argument leads to the failure state.
     */
    private var isSuccess = false
    /**
     * Assigned only when the COUPON_NAME key is present, and initView reads it, so the argument
     * must be supplied; newInstance always supplies it.
     */
    private lateinit var couponName: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.voucher_coupon_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The containsKey checks keep the field defaults when a key is absent; getString's ""
        // fallback only covers a key that maps to null.
        arguments?.run {
            if (containsKey(IS_SUCCESS)) isSuccess = getBoolean(IS_SUCCESS)
            if (containsKey(COUPON_NAME)) couponName = getString(COUPON_NAME, "")
        }
        // Must run after the arguments are read, since initView branches on isSuccess and displays
        // couponName.
        initView()
    }

    fun initView() {
        // Clears the shared activity toolbar's title, navigation icon and cancel text so that only
        // this screen's own controls remain; INVISIBLE keeps the cancel view's space in the
        // layout.
        applicationActivity.removeToolbarTitle()
        applicationActivity.removeNavigationIcon()
        applicationActivity.findViewById<TextView>(R.id.toolbar_cancel).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvCouponDetails)?.text = couponName
        // Both branches write the same views, and each one sets every view whose look differs
        // between states; for example, success hides lottieError and failure hides ivCouponStatus.
        if (isSuccess) {
            requireView().findViewById<TextView>(R.id.tvCouponStatus)
                ?.setText(R.string.voucher_coupon_success)
            requireView().findViewById<TextView>(R.id.tvCouponStatus)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.main_screen_top
                )
            )
            requireView().findViewById<AppCompatImageView>(R.id.ivCouponStatus)
                ?.setBackgroundResource(R.drawable.ic_confirmation)
            requireView().findViewById<AppCompatImageView>(R.id.ivCouponStatus)?.visibility =
                View.VISIBLE
            // In the success state tvDetails becomes visible but keeps whatever text the layout
            // gives it.
            requireView().findViewById<TextView>(R.id.tvDetails)?.visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottieError)?.visibility =
                View.INVISIBLE

            requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)
                ?.setText(R.string.exit)
        } else {
            requireView().findViewById<TextView>(R.id.tvCouponStatus)
                ?.setText(R.string.voucher_coupon_error)
            requireView().findViewById<TextView>(R.id.tvCouponStatus)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.failed_font_color_accent
                )
            )
            requireView().findViewById<TextView>(R.id.tvDetails)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetails)?.setText(R.string.voucher_coupon_error_detail)
            requireView().findViewById<TextView>(R.id.tvDetails)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.hint_font_color
                )
            )
            requireView().findViewById<AppCompatImageView>(R.id.ivCouponStatus)?.visibility =
                View.INVISIBLE
            // The animation is loaded from raw resources before the view is shown and started.
            requireView().findViewById<LottieAnimationView>(R.id.lottieError)?.setAnimation(R.raw.coupon_inactive)
            requireView().findViewById<LottieAnimationView>(R.id.lottieError)?.visibility =
                View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottieError)?.playAnimation()

            requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)
                ?.setText(R.string.try_again)
        }
        // Registered after both branches so the button responds in either state; only its label
        // differs between them.
        requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)
            ?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view's id with ids looked up at click time, and both branches go
        // back; a null view matches neither branch.
        when (v?.id) {
            applicationActivity.findViewById<TextView>(R.id.toolbar_cancel)?.id -> {
                applicationActivity.onBackPressed()
            }
            requireView().findViewById<AppCompatButton>(R.id.btnCloseCouponError)?.id -> {
                applicationActivity.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Evaluated once, when the companion object is first used.
         */
        val TAG = VoucherCouponFragment().getSimpleName()
        private const val IS_SUCCESS = "IS_SUCCESS"
        private const val COUPON_NAME = "COUPON_NAME"
        /**
         * Keeping the values in the arguments bundle lets them survive when the system re-creates
         * the fragment.
         */
        fun newInstance(isSuccess: Boolean, couponName: String) = VoucherCouponFragment().apply {
            arguments = bundleOf(IS_SUCCESS to isSuccess, COUPON_NAME to couponName)
        }
    }
}
