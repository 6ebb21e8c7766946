/*
 * Shows one coupon in a dialog and lets the user move on to sending it as a voucher. The coupon
 * and currency arrive through the fragment arguments, which newInstance fills and onViewCreated
 * reads back into the fields. onViewCreated first fills the name and description from those
 * fields, then applyLanguageConfig overwrites them with the coupon's translation and loads its
 * picture. A tap on the send-voucher view hands the coupon and currency to
 * CouponsSendVoucherFragment through ApplicationActivity and closes the dialog.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity
import pl.selvario.enspectme.app.ui.view.main.coupons_details.CouponsSendVoucherFragment
import pl.selvario.enspectme.app.util.loadBitmap
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

class CouponItemDialogFragment : DialogFragment(), View.OnClickListener {

	private var coupon: Coupons = Coupons()
	private var couponDescription: String = ""
	/**
	 * Keeps "PLN" unless the arguments carry a non-null currency; this value is what the
	 * send-voucher screen receives.
	 */
	var couponCurrency: String = "PLN"
	var pictureGuid: String? = null
	private var voucherItemId: Int = 0

	companion object {
		private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
		private const val COUPON_DETAILS = "COUPON_DETAILS"
		private const val COUPON_CURRENCY = "COUPON_CURRENCY"
		private const val COUPON_PICTURE_GUID = "COUPON_PICTURE_GUID"

		/**
		 * Only the coupon and currency are stored, and a null currency leaves couponCurrency at
		 * its default once onViewCreated reads the arguments.
		 */
		fun newInstance(coupon: Coupons, currency: String?): CouponItemDialogFragment {
			var dialog = CouponItemDialogFragment()
			dialog.arguments = Bundle()
			dialog.arguments?.putParcelable(COUPON_PARCELABLE, coupon)
			dialog.arguments?.putString(COUPON_CURRENCY, currency)

			return dialog
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// DialogFragment builds the dialog in onCreateDialog before the view is inflated, so the
		// window exists here and its yellow background is replaced by a transparent one.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return inflater.inflate(R.layout.coupon_item_dialog, container, false)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val relativeLayout = RelativeLayout(context)
		relativeLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                                     ViewGroup.LayoutParams.MATCH_PARENT)

		// Throws if the fragment is not attached to an activity.
		val dialog = Dialog(activity ?: throw NullPointerException())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(relativeLayout)
		dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
		// The dialog spans the full width, and its height follows the content.
		dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

		return dialog
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		arguments?.let {
			val couponTmp = it.getParcelable<Coupons>(COUPON_PARCELABLE)
			if (couponTmp != null) {
				coupon = couponTmp
			}
			// An absent key yields the empty default, so the value text starts blank until
			// applyLanguageConfig sets it.
			couponDescription = it.getString(COUPON_DETAILS, "")!!
			it.getString(COUPON_CURRENCY)?.let {
				couponCurrency = it
			}

			it.getString(COUPON_PICTURE_GUID)?.let {
				pictureGuid = it
			}
		}

		// Resets the add-transaction-changed flag each time the dialog's view is created.
		SharedPreferencesManager(view.context).setAddTransactionChanged(false)

		requireView().findViewById<TextView>(R.id.tvCouponName)?.text = coupon.name

		requireView().findViewById<TextView>(R.id.tvCouponValue)?.text = couponDescription

		requireView().findViewById<TextView>(R.id.tvSendVoucher)?.setOnClickListener(this)

		// Replaces the name and description set above with translated values, so it must run after
		// them. A coupon without configTranslation throws here, outside the try block in
		// applyLanguageConfig.
		applyLanguageConfig(coupon.configTranslation ?: throw NullPointerException())
	}

	private fun applyLanguageConfig(details: VoucherConfigLanguage) {
		try {
			var description = details.description ?: ""
			// A blank long description does not count, so description "Short" with longDescription
			// "  " shows "Short".
			if (!details.longDescription.isNullOrBlank()) {
				description = details.longDescription ?: ""
			}

			requireView().findViewById<TextView>(R.id.tvCouponValue)?.text = description

			details.title?.let {
				requireView().findViewById<TextView>(R.id.tvCouponName)?.text = it
			}

			// This local value hides the pictureGuid field, and the coupon's own guid is used
			// before the translation's.
			val pictureGuid = coupon.pictureGuid ?: coupon.configTranslation?.pictureGuid

			pictureGuid?.let {
				Glide.with(requireContext())
					.load(loadBitmap(requireContext(), it)).fitCenter()
					.centerCrop().placeholder(R.drawable.ic_image_placeholder)
					.into(requireView().findViewById<AppCompatImageView>(R.id.ivCouponImage))
			}
		} catch (th: Throwable) {
			// A failure while filling the views or starting the image load shows a long toast
			// instead of crashing the dialog.
			Toast.makeText(requireContext(), "Help; ${th.localizedMessage}", Toast.LENGTH_LONG).show()
		}
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			// Matches the click by comparing the clicked view's id with the send-voucher view's
			// id.
			requireView().findViewById<TextView?>(R.id.tvSendVoucher)?.id -> {
				(requireActivity() as ApplicationActivity).addContent(
						CouponsSendVoucherFragment.newInstance(coupon, couponCurrency))
				// Closes the dialog only after the send-voucher fragment has been passed to the
				// activity.
				dismiss()
			}
		}
	}
}
