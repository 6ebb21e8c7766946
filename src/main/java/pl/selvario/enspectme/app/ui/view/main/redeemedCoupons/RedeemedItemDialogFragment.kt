/*
 * Shows one redeemed coupon in a dialog (name, value with currency, redemption time and date) and
 * lets the user attach or change a transaction number for it. newInstance packs the coupon and
 * currency into the arguments. onViewCreated reads them back, fills the header and adds an "add
 * transaction" option to the fbOptions flexbox. Tapping that option swaps in the edit layout,
 * whose submit button goes through onClick to sendTransaction. That method posts the request on an
 * IO thread, updates the summary on the main thread, records the result in public fields and a
 * shared-preferences flag, and closes the dialog after a delay. Every request subscription hangs
 * off disposables, which onDestroyView clears.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.flexbox.FlexboxLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.methods.request.AddVoucherCouponTransactionRequest
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons

/**
 * Implements View.OnClickListener so that onClick can serve both the submit button of the edit
 * layout and the cancel-redemption button of the confirmation layout.
 */
class RedeemedItemDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Public result fields, set only when a response arrives with status 1, so code holding this
     * fragment can read the outcome after the dialog closes.
     */
    var transactionAccepted = false
    var transactionNumber: String = ""
    /**
     * Starts as an empty RedeemedCoupons and is replaced in onViewCreated only when the arguments
     * carry one, otherwise every label is built from the default fields.
     */
    private var redeemedCoupon: RedeemedCoupons = RedeemedCoupons()
    /**
     * Stays empty when no currency argument was given, and a blank currency keeps the value line
     * from being filled.
     */
    private var redeemedCouponCurrency: String = ""
    /**
     * Both strings are filled in onViewCreated and reused in the cancel-redemption prompt. They
     * stay empty when the coupon has no positive value or no used date.
     */
    private var transactionValue = ""
    private var transactionTime = ""
    /**
     * Set only when the matching layout is inflated. onClick compares the clicked id with ids
     * looked up through these, so a branch cannot match before its layout exists.
     */
    private var transactionCancelView: View? = null
    private var transactionEditView: View? = null
    /**
     * Kept so that each switch method can remove the other option from fbOptions when one of them
     * is chosen.
     */
    private var cancelButton: View? = null
    private var addTransactionButton: View? = null
    /**
     * Picks which success and failure messages onClick passes to sendTransaction. onViewCreated
     * switches it to EXECUTE_CHANGE when the coupon already has a transaction number.
     */
    private var executeState: Int = EXECUTE_ASSIGN
    /**
     * Parent of each request's own composite, so clearing it in onDestroyView disposes requests
     * still in flight before their callbacks touch a destroyed view.
     */
    private val disposables = CompositeDisposable()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment calls onCreateDialog before this, so the transparent background set here
        // replaces the yellow one and only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.redeemed_item_dialog, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds a dialog with no title that spans the full width and wraps its height. The empty
     * RelativeLayout is only initial content, because DialogFragment sets the fragment's own view
     * as the dialog content afterwards.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rl =
            RelativeLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            }

        // Without an attached activity no dialog can be built, so a NullPointerException is thrown
        // instead.
        return this.activity?.let {
            Dialog(it).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(rl)
                window!!.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
                window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            }
        } ?: throw NullPointerException()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { it ->

            if (it.containsKey(COUPON_CURRENCY)) {
                // getString with a default returns "PLN" only if the stored value is null, because
                // the key's presence was already checked.
                redeemedCouponCurrency = it.getString(COUPON_CURRENCY, "PLN")
            }

            it.getParcelable<RedeemedCoupons>(COUPON_PARCELABLE)?.let {
                redeemedCoupon = it
            }
        }

        view.context?.let {
            // Resets the shared flag each time the dialog opens, so it reads true afterwards only
            // if a transaction succeeded during this showing.
            SharedPreferencesManager(it).setAddTransactionChanged(false)
        }

        requireView().findViewById<TextView>(R.id.tvCouponName).text = redeemedCoupon.name
        // Takes the first non-null of redeemed, basic and promotion value. For example,
        // redeemedValue null and basicValue 10.0 gives "10.0".
        val couponValue = redeemedCoupon.redeemedValue?.toString()
            ?: redeemedCoupon.basicValue?.toString()
            ?: redeemedCoupon.promotionValue?.toString()

        // For a coupon that already has a number, this prefills it, relabels the title and button,
        // shows the tick and moves to EXECUTE_CHANGE, so a later submit reports the change
        // messages.
        if (redeemedCoupon.transactionNumber != null) {
            requireView().findViewById<EditText>(R.id.etTransactionValue)
                ?.setText(redeemedCoupon.transactionNumber)
            requireView().findViewById<TextView>(R.id.tvInputTitle)?.text =
                getString(R.string.transaction_number)
            requireView().findViewById<TextView>(R.id.tvAddTransaction)?.text =
                getString(R.string.use_coupon_confirm_only)
            requireView().findViewById<AppCompatImageView>(R.id.ivTick).alpha = 1F
            executeState = EXECUTE_CHANGE
        } else {
            requireView().findViewById<TextView>(R.id.tvAddTransaction)?.text =
                getString(R.string.submit)
        }

        // Values are float strings such as "10.0"
        if (couponValue != null && couponValue.toFloat() > 0 && redeemedCouponCurrency.isNotBlank()) {
            // For example, couponValue "10.0" with currency "PLN" gives "10.0 PLN". A zero or
            // negative value leaves tvCouponValue as the layout defines it.
            transactionValue =
                "${couponValue} ${redeemedCouponCurrency}"

            requireView().findViewById<TextView>(R.id.tvCouponValue)?.text =
                transactionValue
        }

        // usedDate is parsed with the pattern yyyy-MM-dd HH:mm:ss twice: once for the HH:mm time
        // kept in transactionTime, once for the dd.MM date label. A stamp at 14:05:00 shows
        // "14:05".
        val date = redeemedCoupon.usedDate

        if (date != null) {
            transactionTime = DateUtil.parseToDate(
                date,
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )!!.let { DateUtil.formatDate(it, "HH:mm", Locale.getDefault()) }
                ?: ""
            requireView().findViewById<TextView>(R.id.tvTimeRedeemed)?.text =
                transactionTime

            requireView().findViewById<TextView>(R.id.tvDateRedeemed)?.let {
                it.text = DateUtil.parseToDate(
                    date,
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                )!!.let { DateUtil.formatDate(it, "dd.MM", Locale.getDefault()) }
            }
        }
        // Added last, after the header is filled, and needs requireView because it appends to
        // fbOptions in the inflated view.
        addAddTransactionView()
    }


    /**
     * Hides the keyboard and dims the submit button through showLoader, which blocks repeat taps,
     * then sends the voucher history id with the given number. The id is checked while the request
     * is being built, so a null id throws before anything is subscribed. The button is never
     * brightened again, because every path ends by cancelling the dialog.
     */
    @SuppressLint("CheckResult")
    private fun sendTransaction(
        transactionRequestNumber: String,
        onSuccessMessage: String,
        onFailMessage: String,
    ) {

        Utils.hideSoftKeyboard(requireActivity())

        showLoader()
        // Each call gets its own child composite inside disposables, so clearing the parent also
        // disposes this request.
        val disposable = CompositeDisposable()
        disposables.add(disposable)

        disposable.add(
            App().enspectMeClient
                .getRestClient(requireContext())
                .addVoucherCouponTransaction(
                    AddVoucherCouponTransactionRequest(
                        redeemedCoupon.voucherItemHistoryId
                            ?: throw NullPointerException(),
                        transactionRequestNumber
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Elvis binds tighter than ==, so this is (status ?: 0) == 1 and a null
                        // status counts as failure.
                        if (it.status ?: 0 == 1
                        ) {
                            // Stores the number that was sent rather than one from the response,
                            // so transactionNumber matches what the user entered.
                            transactionAccepted = true
                            transactionNumber = transactionRequestNumber
                            requireView().findViewById<TextView>(R.id.tvInputTitle)
                                .text = onSuccessMessage
                            requireView().findViewById<TextView>(R.id.tvInputTitle)
                                .setTextColor(
                                    resources.getColor(
                                        R.color.app_blue
                                    )
                                )
                            requireView().findViewById<AppCompatImageView>(R.id.ivTick).alpha =
                                1F
                            requireView().findViewById<ConstraintLayout>(R.id.clSummary)
                                ?.animate()?.let {
                                    it.alpha(1F)
                                }

                            // tvCancel belongs to the edit layout. After success its label becomes
                            // "close", because the dialog is about to shut anyway.
                            requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.let {
                                SharedPreferencesManager(it.context).setAddTransactionChanged(
                                    true
                                )
                                requireView().findViewById<TextView>(R.id.tvCancel)?.text =
                                    getString(R.string.close)
                            }

                            // Handler() binds to the current looper, which is the main thread here
                            // because of observeOn. Success closes after 1000 ms, failures after
                            // 3000 ms, so the message stays readable longer.
                            Handler().postDelayed({
                                dialog?.cancel()
                            }, 1 * 1000L)
                        } else {
                            // A response whose status is anything but 1: red title, error icon and
                            // the status message logged, with no change to the result fields or
                            // the shared flag.
                            requireView().findViewById<TextView>(R.id.tvInputTitle)
                                .text = onFailMessage
                            requireView().findViewById<AppCompatImageView>(R.id.ivTick)
                                ?.setImageResource(R.drawable.ic_icon_error)
                            requireView().findViewById<TextView>(R.id.tvInputTitle)
                                .setTextColor(
                                    resources.getColor(
                                        R.color.app_red
                                    )
                                )
                            requireView().findViewById<ConstraintLayout>(R.id.clSummary)
                                ?.animate()?.let {
                                    it.alpha(1F)
                                }

                            this.showELog(it.statusMessage.toString())

                            Handler().postDelayed({
                                dialog?.cancel()
                            }, 3 * 1000L)
                        }
                    },
                    {
                        // Error path for a failed call: only the title text changes, while the
                        // icon and colour stay as they were before the request.
                        requireView().findViewById<TextView>(R.id.tvInputTitle)
                            .text = onFailMessage
                        Handler().postDelayed({
                            dialog?.cancel()
                        }, 3 * 1000L)

                        this.showELog(it)
                    }
                )
        )
    }

    /**
     * The add button drops to 0.4 at once. onClick ignores taps while its alpha is below 0.5, which blocks
     * a second request while one is running.
     */
    private fun showLoader() {
        // The summary fades toward 0.88 while waiting. Both response paths animate it back to full
        // opacity.
        requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.animate()?.let {
            it.alpha(0.88F)
        }
        requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
            it.alpha = 0.4F
        }
    }

    /**
     * The when branches are the ids of views looked up inside the inflated layouts, so the submit
     * branch works only after the edit layout is added and the cancel branch only after the
     * confirmation layout.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            transactionEditView?.findViewById<TextView>(R.id.tvAddTransaction)?.id -> {
                // The alpha drops below 0.5 as soon as a request starts, so later taps are ignored.
                if ((requireView().findViewById<TextView>(R.id.tvAddTransaction)?.alpha
                        ?: 1F) >= 0.5
                ) {
                    // Assign and change both send the edit text's current content and differ only
                    // in their messages. Unassign sends an empty number.
                    when (executeState) {
                        EXECUTE_ASSIGN -> {
                            sendTransaction(
                                transactionRequestNumber = transactionEditView?.findViewById<EditText>(
                                    R.id.etTransactionValue
                                )?.text.toString(),
                                onSuccessMessage = getString(R.string.coupons_add_transaction_success),
                                onFailMessage = getString(R.string.coupons_add_transaction_fail)
                            )
                        }
                        EXECUTE_CHANGE -> {
                            sendTransaction(
                                transactionRequestNumber = transactionEditView?.findViewById<EditText>(
                                    R.id.etTransactionValue
                                )?.text.toString(),
                                onSuccessMessage = getString(R.string.coupons_change_transaction_success),
                                onFailMessage = getString(R.string.coupons_change_transaction_fail)
                            )
                        }
                        EXECUTE_UNASSIGN -> {
                            sendTransaction(
                                transactionRequestNumber = "",
                                onSuccessMessage = getString(R.string.coupons_remove_transaction_success),
                                onFailMessage = getString(R.string.coupons_remove_transaction_fail)
                            )
                        }
                    }
                }
            }

            // The cancel-redemption button only dismisses the dialog and sends no request.
            transactionCancelView?.findViewById<TextView>(R.id.tvCancelRedemption)?.id -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Builds a red "cancel redemption" option with a revert icon and appends it to fbOptions. Its
     * first tap opens the confirmation layout, then swaps in an empty listener so later taps do
     * nothing.
     */
    private fun addCancelView() {
        val textView = TextView(requireContext())
        textView.let {
            it.text = getString(R.string.redeemed_item_dialog_cancel_redemption)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_light_red))
            it.setTextSize(Utils.dpToSp(requireContext(), 20f))
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_revert_arrow)
            // setCompoundDrawables draws nothing without explicit bounds, so the icon is fixed at
            // 60 by 60 pixels.
            drawable?.setBounds(0, 0, 60, 60)
            it.setCompoundDrawables(drawable, null, null, null)
            it.compoundDrawablePadding = Utils.dpToPx(requireContext(), 12f).toInt()
            it.setPadding(
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt()
            )

            requireView().findViewById<FlexboxLayout>(R.id.fbOptions)
                ?.addView(it)

            it.setOnClickListener { _ ->
                switchToCancel()
                it.setOnClickListener { }
            }

            cancelButton = it
        }
    }

    /**
     * Builds the "add transaction" option the same way. Its first tap opens the edit layout, then
     * its listener is replaced by an empty one so the layout cannot be inflated twice.
     */
    private fun addAddTransactionView() {
        val textView = TextView(requireContext())
        textView.let {
            it.text = getString(R.string.redeemed_item_dialog_add_transaction)
            it.setTextSize(Utils.dpToSp(requireContext(), 20f))
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_boxed)
            drawable?.setBounds(0, 0, 60, 60)
            it.setCompoundDrawables(drawable, null, null, null)
            it.compoundDrawablePadding = Utils.dpToPx(requireContext(), 12f).toInt()
            it.setPadding(
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt(),
                Utils.dpToPx(requireContext(), 16f).toInt()
            )

            requireView().findViewById<FlexboxLayout>(R.id.fbOptions)
                ?.addView(it)

            it.setOnClickListener { _ ->
                switchToAddPOS()
                it.setOnClickListener { }
            }

            addTransactionButton = it
        }
    }


    /**
     * With attachToRoot set to true, inflate returns the root, so transactionEditView refers to
     * fbOptions itself and lookups through it search every child of the flexbox.
     */
    private fun addTransactionEditView() {
        transactionEditView = layoutInflater.inflate(
            R.layout.redeemed_item_edit_transaction_layout,
            requireView().findViewById(R.id.fbOptions),
            true
        )

        // The edit layout's own cancel button cancels the whole dialog rather than going back to
        // the option list.
        transactionEditView?.findViewById<TextView>(R.id.tvCancel)?.let {
            it.setOnClickListener { _ ->
                dialog?.cancel()
            }
        }

        transactionEditView?.findViewById<TextView>(R.id.tvAddTransaction)?.let {
            it.setOnClickListener(this)
        }

        // Prefills the field for a coupon that already has a number, so a change starts from the
        // current value.
        if (redeemedCoupon.transactionNumber != null) {
            transactionEditView?.findViewById<EditText>(R.id.etTransactionValue)
                ?.setText(
                    redeemedCoupon.transactionNumber
                )
        }

        // Enter on key-down goes through onClick just like tapping submit, so the alpha guard
        // against repeat requests applies too. Returning true consumes the key.
        transactionEditView?.findViewById<EditText>(R.id.etTransactionValue)
            ?.setOnKeyListener { _, keyCode, event ->
                if (event.action === KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            if (transactionEditView?.findViewById<EditText>(R.id.etTransactionValue)?.text != null
                            ) {
                                onClick(transactionEditView?.findViewById(R.id.tvAddTransaction))
                                return@setOnKeyListener true
                            }
                            false
                        }
                        else -> {
                            false
                        }
                    }
                } else {
                    false
                }
            }
    }

    /**
     * Inflates the confirmation layout into fbOptions. Like the edit layout, the returned
     * reference is the flexbox root.
     */
    private fun addCancelConfirmationView() {
        transactionCancelView = layoutInflater.inflate(
            R.layout.redeemed_item_cancel_redemption_layout,
            requireView().findViewById(R.id.fbOptions),
            true
        )

        // The prompt is built from the value and time that onViewCreated stored, so it shows empty
        // parts when the coupon had no value or no used date.
        transactionCancelView?.findViewById<TextView>(R.id.tvInputTitle)?.let {
            it.text = String.format(
                getString(
                    R.string.redeemed_item_dialog_cancel_redemption_prompt,
                    transactionValue,
                    transactionTime,
                    ""
                )
            )
        }

        transactionCancelView?.findViewById<TextView>(R.id.tvCancel)?.let {
            it.setOnClickListener { _ ->
                dialog?.cancel()
            }
        }

        // Routed through onClick, where this id only dismisses the dialog.
        transactionCancelView?.findViewById<TextView>(R.id.tvCancelRedemption)?.let {
            it.setOnClickListener(this)
        }

        transactionCancelView?.findViewById<EditText>(R.id.etTransactionValue)
            ?.setOnKeyListener { _, keyCode, event ->
                if (event.action === KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            if (transactionCancelView?.findViewById<EditText>(R.id.etTransactionValue)?.text != null
                            ) {
                                onClick(transactionCancelView?.findViewById(R.id.tvAddTransaction))
                                return@setOnKeyListener true
                            }
                            false
                        }
                        else -> {
                            false
                        }
                    }
                } else {
                    false
                }
            }
    }

    /**
     * Removes the add-transaction option before adding the confirmation layout, so the two do not
     * sit side by side in fbOptions.
     */
    private fun switchToCancel() {
        addTransactionButton?.let {
            requireView().findViewById<FlexboxLayout>(R.id.fbOptions)
                ?.removeView(it)
        }

        addCancelConfirmationView()
    }

    /**
     * Removes the cancel option, when one was created, before adding the edit layout.
     */
    private fun switchToAddPOS() {
        cancelButton?.let {
            requireView().findViewById<FlexboxLayout>(R.id.fbOptions)
                ?.removeView(it)
        }

        addTransactionEditView()
    }

    companion object {
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val COUPON_CURRENCY = "COUPON_CURRENCY"
        private const val EXECUTE_ASSIGN = 0
        private const val EXECUTE_CHANGE = 1
        private const val EXECUTE_UNASSIGN = 2
        /**
         * Passes the coupon and currency through the arguments bundle, which the fragment
         * framework restores when it recreates the fragment, and onViewCreated reads them back
         * under the same keys.
         */
        fun newInstance(
            redeemedCoupon: RedeemedCoupons,
            currency: String
        ) = RedeemedItemDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(COUPON_PARCELABLE, redeemedCoupon)
                putString(COUPON_CURRENCY, currency)
            }
        }
    }
}
