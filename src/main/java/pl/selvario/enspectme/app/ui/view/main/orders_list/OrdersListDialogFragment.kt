/*
 * Shows a dialog of actions for one order: a summary header (accounting note number, value,
 * delivery and counts) above a column of rows built from one shared row layout. The order comes
 * from the fragment arguments, while newInstance sets the listener directly; each row passes its
 * data to the listener and then dismisses the dialog. The print-all-vouchers and printer-setup
 * rows appear only with the matching permission. The accounting-note and invoice rows always
 * appear, but are dimmed and disabled when the order lacks the matching file guid.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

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
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.methods.response.Order
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class OrdersListDialogFragment : DialogFragment(), View.OnClickListener {

    private var order = Order()

    private var printer: GetPrintersItemResDto? = null

    private var printAllVouchers: View? = null
    private var printInvoice: View? = null
    private var printAccountingNote: View? = null
    private var printerSetupView: View? = null

    companion object {

        private const val ORDER_PARCELABLE = "ORDER_PARCELABLE"

        /**
         * The order travels in the arguments Bundle and survives recreation, but the listener is
         * only a field, so a recreated fragment has none.
         */
        fun newInstance(order: Order, listener: OrderItemListener): OrdersListDialogFragment =
            OrdersListDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ORDER_PARCELABLE, order)
                }
                this.listener = listener
            }
    }

    lateinit var listener: OrderItemListener

    interface OrderItemListener {

        fun onPrintAllVouchersClick(orderID: Int?)

        fun onInvoiceClick(guid: String)

        fun onAccountingNoteClick(guid: String)

        fun onPrinterSetupClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateDialog has already run by this point, so this transparent background replaces
        // the one set there.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.order_item_dialog, container, false)
    }

    /**
     * Builds a dialog with no title that fills the width and wraps its height; DialogFragment
     * later sets the view returned by onCreateView as its content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = RelativeLayout(context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0xffFFFF00.toInt()))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated instance has no listener, so it closes instead of showing dead rows.
        if (!::listener.isInitialized) {
            dismiss()
            return
        }

        // Without the argument the field keeps its default Order() value.
        arguments?.getParcelable<Order>(ORDER_PARCELABLE)?.let { order = it }

        printer = SharedPrefsUtils().readPrinter(context!!)

        // For example "Courier • 3 vouchers, 2 services"; with no voucher count and 2 services it
        // becomes "Courier • 2 services"; with neither count it is just the delivery name.
        var details = ""

        order.deliveryServiceName?.let {
            details = "$details$it"
        }
        order.vouchersAmount?.let {
            details = "$details • $it vouchers"
            order.servicesAmount?.let {
                details = "$details, $it services"
            }
        } ?: order.servicesAmount?.let {
            details = "$details • $it services"
        }

        requireView().findViewById<TextView>(R.id.tvAccountingNote)
            ?.text = order.accountingNoteNumber

        // Formats with two decimals in the default locale, so 12.5 becomes "12.50", then places it
        // with the currency into R.string.s_s.
        order.orderValue?.let {
            requireView().findViewById<TextView>(R.id.tvValue)?.formatText(
                R.string.s_s, String.format("%.2f", it), "PLN"
            )
        }

        requireView().findViewById<TextView>(R.id.tvDetails)?.text = details

        // Clips the added rows to the container's outline so they don't draw past its edges.
        requireView().findViewById<LinearLayout>(R.id.llItems)?.clipToOutline = true

        // permission to print all vouchers of an order
        if (PermissionsManager(context!!).getPermission(PermissionsManager.OTH_ORDERS_COUPONS_PRINTING)) {
            addPrintAllVouchersView()
        }

        // permission to change printer settings
        if (PermissionsManager(context!!).getPermission(PermissionsManager.M_QR_CODE_PRINTER)) {
            addPrinterSetupView()
        }

        // Row order follows call order: vouchers and printer setup first when permitted, then
        // accounting note, then invoice.
        addAccountingNoteView()
        addInvoiceView()
    }

    private fun addPrintAllVouchersView() {
        // llPointsHistory only supplies layout params; with attachToRoot false the row is not
        // attached there but is added to llItems below.
        val vouchers = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item, requireView().findViewById(R.id.llPointsHistory), false
        ).apply {
            findViewById<AppCompatImageView>(R.id.ivIcon)!!.apply {
                setImageResource(R.drawable.ic_print_all_vouchers)
                // Opacity is 1 when an eprintMe API url is configured and 0.2 otherwise; the row's
                // click handling does not depend on it.
                alpha = (isEprintMeApi() then 1f) ?: 0.2f
            }
            findViewById<TextView>(R.id.tvItem)!!.apply {
                text = getString(R.string.order_item_dialog_print_all_vouchers)
                alpha = (isEprintMeApi() then 1f) ?: 0.2f
            }

            findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.llItems)?.let {
            it.addView(vouchers)
        }
        // The listener gets the order ID before the dialog closes.
        vouchers.setOnClickListener {
            listener.onPrintAllVouchersClick(order.orderID)
            dismiss()
        }

        printAllVouchers = vouchers
    }

    private fun addAccountingNoteView() {
        val accountingNote = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item, requireView().findViewById(R.id.llPointsHistory), false
        ).apply {
            // One availability flag drives the opacity here and also the enabled and clickable
            // state set after the listener.
            val available = order.accountingNoteFileGuid != null
            findViewById<AppCompatImageView>(R.id.ivIcon)!!.apply {
                setImageResource(R.drawable.ic_accounting_note)
                alpha = (available then 1f) ?: 0.2f
            }
            findViewById<TextView>(R.id.tvItem)!!.apply {
                text = getString(R.string.order_item_dialog_accounting_note)
                alpha = (available then 1f) ?:0.2f
            }

            findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.llItems)?.let {
            it.addView(accountingNote)
        }
        accountingNote.setOnClickListener {
            listener.onAccountingNoteClick(order.accountingNoteFileGuid!!)
            dismiss()
        }

        // setOnClickListener makes the row clickable, so these flags must come after it; a row
        // without a guid then ignores taps instead of reaching the !! in its listener.
        printAccountingNote = accountingNote
        printAccountingNote?.isEnabled = order.accountingNoteFileGuid != null
        printAccountingNote?.isClickable = order.accountingNoteFileGuid != null
    }

    private fun addInvoiceView() {
        val invoice = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item, requireView().findViewById(R.id.llPointsHistory), false
        ).apply {
            val available = order.invoiceFileGuid != null
            findViewById<AppCompatImageView>(R.id.ivIcon)!!.apply {
                setImageResource(R.drawable.ic_invoice)
                alpha = (available then 1f) ?: 0.2f
            }
            findViewById<TextView>(R.id.tvItem)!!.apply {
                text = getString(R.string.order_item_dialog_invoice)
                alpha = (available then 1f) ?: 0.2f
            }

            findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.llItems)?.let {
            it.addView(invoice)
        }
        invoice.setOnClickListener {
            listener.onInvoiceClick(order.invoiceFileGuid!!)
            dismiss()
        }

        // Same ordering as the accounting note: setting the flags after setOnClickListener keeps
        // an invoice row without a guid inert.
        printInvoice = invoice
        printInvoice?.isEnabled = order.invoiceFileGuid != null
        printInvoice?.isClickable = order.invoiceFileGuid != null
    }

    private fun addPrinterSetupView() {
        val printerSetup = LayoutInflater.from(requireContext()).inflate(
            R.layout.sold_coupon_item, requireView().findViewById(R.id.llPointsHistory), false
        ).apply {
            findViewById<AppCompatImageView>(R.id.ivIcon)!!
                .setImageResource(R.drawable.ic_print_dialog)
            findViewById<TextView>(R.id.tvItem)!!
                .text = getString(R.string.sold_coupon_item_dialog_printer_setup)

            // INVISIBLE hides this row's divider but still reserves its space, unlike the VISIBLE
            // dividers on the other rows.
            findViewById<View>(R.id.divider)!!.visibility = View.INVISIBLE
        }

        requireView().findViewById<LinearLayout>(R.id.llItems)?.let {
            it.addView(printerSetup)
        }
        printerSetup.setOnClickListener {
            listener.onPrinterSetupClick()
            dismiss()
        }

        printerSetupView = printerSetup
    }

    /**
     * True only when the stored servers map has an "eprintMeAPI" entry whose url is neither null
     * nor empty.
     */
    private fun isEprintMeApi() = !SharedPrefsUtils().readServers(requireContext())
        .api["eprintMeAPI"]?.url.isNullOrEmpty()

    override fun onClick(view: View?) {
        view?.let {
            when (view.id) {
                else -> {}
            }
        }
    }
}
