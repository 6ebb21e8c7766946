/*
 * Shows a dialog where the user attaches, replaces or clears the transaction number on a redeemed
 * coupon, and sends that change through the REST client. newInstance packs the coupon and currency
 * into the arguments, and onViewCreated reads them back and fills in the name, value, time and
 * date. It also sets the first button label and adds a TextWatcher that keeps executeState in step
 * with the field. A tap on the submit text, or Enter in the field, reaches onClick, which turns
 * executeState into a request number and a pair of messages for sendTransaction. A reply with
 * status 1 stores the number, marks the change in shared preferences and closes the dialog after
 * one second; any other outcome shows the failure message and closes it after three seconds.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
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
import androidx.fragment.app.DialogFragment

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

class AddTransactionDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Set only in the success branch of sendTransaction, to the number that was sent; it stays
     * empty until then, and transactionAccepted stays false until the same moment.
     */
    var transactionNumber: String = ""
    private var redeemedCoupon: RedeemedCoupons = RedeemedCoupons()
    /**
     * Stays empty when the argument is missing, and while it is blank the coupon value text is
     * never filled in.
     */
    private var redeemedCouponCurrency: String = ""
    var transactionAccepted: Boolean = false

    /**
     * Starts as EXECUTE_ASSIGN, so submitting before any edit sends the field's current text as an
     * assignment, including a prefilled existing number.
     */
    private var executeState = EXECUTE_ASSIGN
    /**
     * Cleared in onDestroyView, which drops a pending request subscription so its callbacks no
     * longer run against a view that is gone.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val COUPON_PARCELABLE = "COUPON_PARCELABLE"
        private const val COUPON_CURRENCY = "COUPON_CURRENCY"
        // onClick matches these by the literals 0, 1 and 2, so changing a value here means
        // changing that when as well.
        private const val EXECUTE_ASSIGN = 0
        private const val EXECUTE_CHANGE = 1
        private const val EXECUTE_UNASSIGN = 2

        // The currency is added after the bundle is built, through arguments?, which is already
        // non-null at that point.
        fun newInstance(redeemedCoupon: RedeemedCoupons, currency: String): AddTransactionDialogFragment {
            val fragment = AddTransactionDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(COUPON_PARCELABLE, redeemedCoupon)
            }

            fragment.arguments?.putString(COUPON_CURRENCY, currency)

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment creates the dialog in onCreateDialog before calling onCreateView, so this
        // transparent background replaces the yellow one set there.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.add_transaction_dialog, container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Builds a title-less dialog that spans the full width and wraps its height; DialogFragment
     * later sets the view from onCreateView as the content, in place of the empty RelativeLayout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = RelativeLayout(requireContext())
        root.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.YELLOW))
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            // The "PLN" default applies only when the key is present with a null value; if the key
            // is missing, the currency stays empty.
            if (containsKey(COUPON_CURRENCY)) {
                redeemedCouponCurrency = getString(COUPON_CURRENCY, "PLN")
            }

            // Without a parcelable, redeemedCoupon stays the empty instance created when the field
            // was initialised.
            getParcelable<RedeemedCoupons>(COUPON_PARCELABLE)?.let {
                redeemedCoupon = it
            }
        }

        // Resets the flag each time the dialog opens; only the success branch of sendTransaction
        // sets it back to true, so whoever reads it after the dialog closes can tell if this
        // dialog changed anything.
        SharedPreferencesManager(view.context).setAddTransactionChanged(false)

        requireView().findViewById<TextView>(R.id.tvCouponName).text = redeemedCoupon.name

        // Coupon value: redeemed value, then basic value, then promotion value
        val couponValue = redeemedCoupon.redeemedValue?.toString() ?: redeemedCoupon.basicValue?.toString() ?: redeemedCoupon.promotionValue?.toString()

        // setText runs here, before the TextWatcher below is added, so the prefill does not change
        // executeState and it stays EXECUTE_ASSIGN.
        redeemedCoupon.transactionNumber?.let { transactionId ->
            requireView().findViewById<EditText>(R.id.etTransactionValue)?.let {
                requireView().findViewById<EditText>(R.id.etTransactionValue).setText(transactionId)
            }
            requireView().findViewById<TextView>(R.id.tvInputTitle)?.let {
                requireView().findViewById<TextView>(R.id.tvInputTitle).text = getString(R.string.transaction_number)
            }
            requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.use_coupon_confirm_only)
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivTick).alpha = 1f
        } ?: run {
            requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.submit)
            }
        }

        // Example: a redeemed value of 25.0 with currency PLN shows "25.0 PLN"; a zero value or a
        // blank currency leaves tvCouponValue as the layout defines it.
        if (couponValue != null && couponValue.toFloat() > 0 && redeemedCouponCurrency.isNotBlank()) {
            view.findViewById<TextView>(R.id.tvCouponValue)?.let {
                view.findViewById<TextView>(R.id.tvCouponValue).text = couponValue + " $redeemedCouponCurrency"
            }
        }

        requireView().findViewById<EditText>(R.id.etTransactionValue)?.let {
            requireView().findViewById<EditText>(R.id.etTransactionValue).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A coupon with no stored number always stays in assign mode with the submit
                    // label, whatever is typed, including an empty field.
                    if (redeemedCoupon.transactionNumber.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                            requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.submit)
                        }
                        executeState = EXECUTE_ASSIGN
                    } else {
                        // With an existing number, a blank field maps to EXECUTE_UNASSIGN, different
                        // text to EXECUTE_CHANGE, and an unchanged field back to EXECUTE_ASSIGN, as
                        // when the dialog opened, so the kept number is sent again.
                        when {
                            s.toString().isBlank() -> {
                                requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                                    requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.use_coupon_confirm_only)
                                }
                                executeState = EXECUTE_UNASSIGN
                            }
                            s.toString() != redeemedCoupon.transactionNumber -> {
                                requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                                    requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.modify)
                                }
                                executeState = EXECUTE_CHANGE
                            }
                            s.toString() == redeemedCoupon.transactionNumber -> {
                                requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
                                    requireView().findViewById<TextView>(R.id.tvAddTransaction).text = getString(R.string.use_coupon_confirm_only)
                                }
                                executeState = EXECUTE_ASSIGN
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        requireView().findViewById<TextView>(R.id.tvAddTransaction)?.let {
            it.setOnClickListener(this)
        }

        // usedDate is read in the "yyyy-MM-dd HH:mm:ss" pattern and shown twice, as hours and
        // minutes in tvTimeRedeemed and as day.month in tvDateRedeemed.
        redeemedCoupon.usedDate?.let {
            requireView().findViewById<TextView>(R.id.tvTimeRedeemed)?.let {
                it.text = DateUtil.formatDate(
                    DateUtil.parseToDate(
                        redeemedCoupon.usedDate!!,
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    )!!,
                    "HH:mm",
                    Locale.getDefault()
                )
            }

            requireView().findViewById<TextView>(R.id.tvDateRedeemed)?.let {
                it.text = DateUtil.formatDate(
                    DateUtil.parseToDate(
                        redeemedCoupon.usedDate!!,
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    )!!,
                    "dd.MM",
                    Locale.getDefault()
                )
            }
        }

        // Cancel closes the dialog without sending anything; after a success, its label changes to
        // close.
        requireView().findViewById<TextView>(R.id.tvCancel)?.let {
            it.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    dialog?.cancel()
                }
            })
        }

        // This runs 500 ms after view creation and does nothing if the view has been destroyed by
        // then.
        Handler().postDelayed(
            object : Runnable {
                override fun run() {
                    // Focuses the field and then opens the soft keyboard on it, so the user can
                    // type straight away.
                    view?.findViewById<EditText>(R.id.etTransactionValue)?.requestFocus()
                    view?.findViewById<EditText>(R.id.etTransactionValue)?.let {
                        Utils.showSoftKeyboard(requireActivity(), it)
                    }
                }
            },
            500
        )

        requireView().findViewById<EditText>(R.id.etTransactionValue)?.let {
            // Enter on key-down goes through onClick with the submit view, so the same alpha gate
            // and executeState apply, and returning true consumes the key. Every other key returns
            // false and reaches the field as usual.
            it.setOnKeyListener { v, keyCode, event ->
                return@setOnKeyListener when {
                    event.action == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER -> {
                        requireView().findViewById<EditText>(R.id.etTransactionValue)?.text?.let {
                            onClick(requireView().findViewById(R.id.tvAddTransaction))
                            return@setOnKeyListener true
                        } ?: return@setOnKeyListener false
                    }
                    else -> {
                        return@setOnKeyListener false
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard and dims the view through showLoader, then sends voucherItemHistoryId
     * with the given number. The request runs on the io scheduler and delivers its result on the
     * main thread. An empty number is what onClick passes to clear an assignment, and the
     * subscription goes into disposables.
     */
    private fun sendTransaction(transactionRequestNumber: String, onSuccessMessage: String, onFailMessage: String) {
        Utils.hideSoftKeyboard(requireActivity())
        showLoader()

        disposables.add(
            App().enspectMeClient.getRestClient(requireContext()).addVoucherCouponTransaction(
                AddVoucherCouponTransactionRequest(redeemedCoupon.voucherItemHistoryId!!, transactionRequestNumber)
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    // Only a status of exactly 1 counts as success; a null or any other status
                    // goes to the failure branch, which logs statusMessage.
                    if (it.status != null && it.status == 1) {
                        transactionAccepted = true
                        transactionNumber = transactionRequestNumber
                        requireView().findViewById<TextView>(R.id.tvInputTitle).text = onSuccessMessage
                        requireView().findViewById<TextView>(R.id.tvInputTitle).setTextColor(resources.getColor(R.color.app_blue))
                        requireView().findViewById<AppCompatImageView>(R.id.ivTick).alpha = 1f
                        // Brings the summary back to full alpha from the 0.88 set by showLoader,
                        // while tvAddTransaction stays at 0.4, so onClick ignores further taps.
                        requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.animate()?.alpha(1f)
                        requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.let {
                            SharedPreferencesManager(it.context).setAddTransactionChanged(true)
                            requireView().findViewById<TextView>(R.id.tvCancel)?.let {
                                it.text = getString(R.string.close)
                            }
                        }

                        // Closes after 1000 ms on success, so the confirmation can be read,
                        // compared with 3000 ms on failure.
                        Handler().postDelayed(
                            {
                                dialog?.cancel()
                            },
                            1000
                        )
                    } else {
                        // The failure branch swaps the tick for the error icon and turns the title
                        // red.
                        requireView().findViewById<TextView>(R.id.tvInputTitle).text = onFailMessage
                        requireView().findViewById<AppCompatImageView>(R.id.ivTick)?.let {
                            it.setImageResource(R.drawable.ic_icon_error)
                        }
                        requireView().findViewById<TextView>(R.id.tvInputTitle).setTextColor(resources.getColor(R.color.app_red))
                        requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.animate()?.alpha(1f)
                        this@AddTransactionDialogFragment.showELog(it.statusMessage.toString())


                        Handler().postDelayed(
                            {
                                dialog?.cancel()
                            },
                            3000
                        )
                    }
                },
                {
                    // On a request error only the title text changes; the icon and colour stay as
                    // they were, and the dialog closes after three seconds.
                    requireView().findViewById<TextView>(R.id.tvInputTitle).text = onFailMessage
                    Handler().postDelayed(
                        {
                            dialog?.cancel()
                        },
                        3000
                    )
                    this@AddTransactionDialogFragment.showELog(it)
                }
            )
        )
    }

    /**
     * The submit text drops to 0.4 alpha, below the 0.5 threshold that onClick checks, which is
     * how a second submission is blocked while a request runs and after it ends.
     */
    private fun showLoader() {
        requireView().findViewById<ConstraintLayout>(R.id.clSummary)?.animate()?.alpha(0.88f)
        requireView().findViewById<TextView>(R.id.tvAddTransaction)?.animate()?.alpha(0.4f)
    }

    override fun onClick(v: View?) {
        // Accepts only the tvAddTransaction view, and only while its alpha is at least 0.5; other
        // views passed in, or taps after showLoader, do nothing.
        if (v?.id == requireView().findViewById<TextView>(R.id.tvAddTransaction)?.id &&
            (requireView().findViewById<TextView>(R.id.tvAddTransaction)?.alpha ?: 1f) >= 0.5f
        ) {
            when (executeState) {
                // Branches 0 and 1 both send the field's text and differ only in their messages;
                // for example, a replaced number entered in change mode goes out with the change
                // success and fail strings.
                0 -> {
                    val transactionRequestNumber = requireView().findViewById<EditText>(R.id.etTransactionValue)?.text.toString()
                    val onSuccessMessage = getString(R.string.coupons_add_transaction_success)
                    val onFailMessage = getString(R.string.coupons_add_transaction_fail)
                    sendTransaction(transactionRequestNumber, onSuccessMessage, onFailMessage)
                }
                1 -> {
                    val transactionRequestNumber = requireView().findViewById<EditText>(R.id.etTransactionValue)?.text.toString()
                    val onSuccessMessage = getString(R.string.coupons_change_transaction_success)
                    val onFailMessage = getString(R.string.coupons_change_transaction_fail)
                    sendTransaction(transactionRequestNumber, onSuccessMessage, onFailMessage)
                }
                2 -> {
                    // Unassign sends an empty number instead of the field's text, which is blank
                    // in this state anyway.
                    val transactionRequestNumber = ""
                    val onSuccessMessage = getString(R.string.coupons_remove_transaction_success)
                    val onFailMessage = getString(R.string.coupons_remove_transaction_fail)
                    sendTransaction(transactionRequestNumber, onSuccessMessage, onFailMessage)
                }
            }
        }
    }
}
