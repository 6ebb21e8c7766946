/*
 * Shows a dialog for one sold coupon with its name, local redemption time and date, and accounting
 * note number followed by the voucher code's tail. Below that it adds action rows: print coupon,
 * print order and printer setup. newInstance packs the coupon and its order list into the
 * arguments and sets the listener directly. onViewCreated unpacks them, reads the saved printer
 * and builds the rows that the user's permissions allow. Clicking an enabled row calls the
 * matching listener method and then dismisses the dialog.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import java.util.Locale

import org.parceler.Parcels

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons

class SoldCouponItemDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {

        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val COUPON_ORDER_LIST_PARCELABLE = "COUPON_ORDER_LIST_PARCELABLE"

        /**
         * The order list is wrapped with Parceler because a plain List cannot go into the Bundle
         * as a Parcelable. The listener is a plain property, not an argument, so a recreated
         * fragment does not have it.
         */
        fun newInstance(
            generatedCoupons: GeneratedCoupons,
            couponsOrderList: List<GeneratedCoupons>,
            soldCouponItemListener: SoldCouponItemListener
        ) =
            SoldCouponItemDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(COUPON_PARCELABLE, generatedCoupons)
                    putParcelable(
                        COUPON_ORDER_LIST_PARCELABLE,
                        Parcels.wrap(couponsOrderList)
                    )
                }
                listener = soldCouponItemListener
            }
    }

    /**
     * Starts as an empty coupon, so the views can still be filled if the coupon argument is
     * absent.
     */
    private var generatedCoupons = GeneratedCoupons()
    private var couponsOrderList: MutableList<GeneratedCoupons> = mutableListOf()
    private var printCouponView: View? = null
    private var printOrderView: View? = null
    private var printerSetupView: View? = null
    /**
     * Null when no printer is saved; the print rows also need printerId above -1 to be enabled.
     */
    private var printer: GetPrintersItemResDto? = null
    /**
     * Must be set before the view is created; onViewCreated checks it with isInitialized before
     * any row can call it.
     */
    lateinit var listener: SoldCouponItemListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs after onCreateDialog, so this transparent background replaces the yellow one set
        // there.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.redeemed_item_dialog, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = RelativeLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Builds a titleless dialog that fills the screen width and wraps its height; activity!!
        // throws if the fragment is detached.
        return Dialog(activity!!).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window!!.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated instance has no listener, so it closes instead of showing dead rows.
        if (!::listener.isInitialized) {
            dismiss()
            return
        }

        arguments?.let {
            it.getParcelable<GeneratedCoupons>(COUPON_PARCELABLE)?.let { coupons ->
                generatedCoupons = coupons
            }
            // Replaces the whole list with the unwrapped copy from the arguments.
            couponsOrderList =
                Parcels.unwrap(it.getParcelable(COUPON_ORDER_LIST_PARCELABLE))
        }

        // The printer is read once here, so the enabled state of the rows reflects the printer
        // saved when the dialog opened.
        printer = SharedPrefsUtils().readPrinter(context!!)

        requireView().findViewById<TextView>(R.id.tvCouponName)?.text = generatedCoupons.name

        // The same timestamp is parsed as yyyy-MM-dd HH:mm:ss, converted to local time and
        // formatted twice: HH:mm for the time view and dd.MM for the date view. The !! throws if
        // parsing fails.
        generatedCoupons.generatedDate?.let { generatedDate ->
            requireView().findViewById<TextView>(R.id.tvTimeRedeemed)?.text =
                DateUtil.formatDate(
                    DateUtil.toLocal(
                        DateUtil.parseToDate(
                            generatedDate,
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        )!!
                    ),
                    "HH:mm",
                    Locale.getDefault()
                )
                    .orEmpty()
            requireView().findViewById<TextView>(R.id.tvDateRedeemed)?.text =
                DateUtil.formatDate(
                    DateUtil.toLocal(
                        DateUtil.parseToDate(
                            generatedDate,
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        )!!
                    ),
                    "dd.MM",
                    Locale.getDefault()
                )
        }

        // Joins the accounting note number (or nothing if null) with a space, an asterisk and the
        // last six characters of the voucher code. For example, code ABCDEFGH12 adds " *EFGH12";
        // codes of six or fewer characters are used whole.
        val valueString = StringBuilder()
        (generatedCoupons.accountingNoteNumber ?: "").run(valueString::append)
        generatedCoupons.voucherCode?.let { " *${it.takeLast(6)}" }?.run(valueString::append)


        requireView().findViewById<TextView>(R.id.tvCouponValue)?.text =
            valueString.toString()
        requireView().findViewById<AppCompatImageView>(R.id.ivTick)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llItems)?.clipToOutline = true

        // permission to print
        if (PermissionsManager(context!!).getPermission(PermissionsManager.OTH_ORDERS_COUPONS_PRINTING)) {
            // Both print rows depend on the same printing permission, and the order of these calls
            // sets the order of the rows.
            addPrintCouponView()
            addPrintOrderView()
        }

        // permission to set up printers
        if (PermissionsManager(context!!).getPermission(PermissionsManager.M_QR_CODE_PRINTER)) {
            // The setup row has no printer condition and is added last.
            addPrinterSetupView()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    @SuppressLint("InflateParams")
    private fun addPrintCouponView() {
        // The coupon row is enabled only with a saved printer whose id is above -1 and a non-empty
        // eprintMeAPI server URL. A disabled row is drawn at 0.2 alpha.
        val printable =
            printer != null && printer!!.printerId > -1 && isEprintMeApi()
        // llPointsHistory is passed only for layout params, with attachToRoot false. The row is
        // then added to llItems.
        printCouponView = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item,
            requireView().findViewById<LinearLayout>(R.id.llPointsHistory),
            false
        ).apply {
            findViewById<AppCompatImageView>(R.id.ivIcon).apply {
                setImageResource(R.drawable.ic_coupon_dialog)
                alpha = printable then 1f ?: 0.2f
            }
            findViewById<TextView>(R.id.tvItem).apply {
                text = getString(R.string.sold_coupon_item_dialog_print_coupon)
                alpha = printable then 1f ?: 0.2f
            }
            findViewById<View>(R.id.divider).apply { visibility = View.VISIBLE }
            requireView().findViewById<LinearLayout>(R.id.llItems)?.addView(this)
            setOnClickListener {
                listener.onPrintCouponClick(generatedCoupons)
                dismiss()
            }
            // These are set after setOnClickListener, which makes the view clickable. Setting them
            // earlier would leave a non-printable row clickable.
            isEnabled = printable
            isClickable = printable
        }
    }

    @SuppressLint("InflateParams")
    private fun addPrintOrderView() {
        // Unlike the coupon row, this row needs the headquarter flag instead of an eprintMeAPI
        // server URL; `then true ?: false` yields the condition unchanged.
        val printable = (printer != null && printer!!.printerId > -1 && SharedPreferencesManager(
            context!!
        ).getIsHeadquarter()) then true ?: false
        printOrderView = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item,
            requireView().findViewById<LinearLayout>(R.id.llPointsHistory),
            false
        ).apply {
            findViewById<AppCompatImageView>(R.id.ivIcon).apply {
                setImageResource(R.drawable.ic_order_dialog)
                alpha = printable then 1f ?: 0.2f
            }
            findViewById<TextView>(R.id.tvItem).apply {
                text = getString(R.string.sold_coupon_item_dialog_print_order)
                alpha = printable then 1f ?: 0.2f
            }
            findViewById<View>(R.id.divider).apply { visibility = View.VISIBLE }
            // setOnClickListener below turns clickability back on, so these two lines have no
            // effect. The repeated pair after it decides the final state.
            isEnabled = printable
            isClickable = printable
            requireView().findViewById<LinearLayout>(R.id.llItems)?.addView(this)
            setOnClickListener {
                // Sends the whole order list from the arguments, not only this coupon.
                listener.onPrintOrderClick(couponsOrderList)
                dismiss()
            }
            isEnabled = printable
            isClickable = printable

        }
    }

    @SuppressLint("InflateParams")
    private fun addPrinterSetupView() {
        printerSetupView = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item,
            requireView().findViewById<LinearLayout>(R.id.llPointsHistory),
            false
        ).apply {
            findViewById<AppCompatImageView>(R.id.ivIcon)
                .apply { setImageResource(R.drawable.ic_print_dialog) }
            findViewById<TextView>(R.id.tvItem)
                .apply { text = getString(R.string.sold_coupon_item_dialog_printer_setup) }
            // INVISIBLE rather than GONE hides the last row's divider but keeps its space.
            findViewById<View>(R.id.divider)
                .apply { visibility = View.INVISIBLE }
            requireView().findViewById<LinearLayout>(R.id.llItems)?.addView(this)
            setOnClickListener {
                listener.onPrinterSetupClick()
                dismiss()
            }
        }
    }

    /**
     * True only when the saved servers map has an eprintMeAPI entry with a non-empty URL; a
     * missing entry or null URL gives false.
     */
    private fun isEprintMeApi() = SharedPrefsUtils().readServers(requireContext())
        .api["eprintMeAPI"]
        ?.url
        .isNullOrEmpty().not()

    /**
     * The host implements this interface. Each method is called from a row click just before the
     * dialog dismisses itself.
     */
    interface SoldCouponItemListener {
        fun onPrintCouponClick(generatedCoupons: GeneratedCoupons)
        fun onPrintOrderClick(couponsOrderList: List<GeneratedCoupons>)
        fun onPrinterSetupClick()
    }
}
