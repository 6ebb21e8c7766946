/*
 * Fragment screen where the user sets order-list filters: a date range, an issued-document type
 * and a delivery service. Each choice is written straight into SharedPreferencesManager as soon as
 * it is made, so there is no save step. onViewCreated reads the account ID and starts an
 * asynchronous fetch of additional services, then calls initView. initView builds the widgets,
 * restores saved values through applySavedConfigs, and observes liveDataDeliveryType so the
 * delivery spinner fills once the fetch succeeds. The reset icon asks for confirmation, clears
 * every stored filter value and runs applySavedConfigs again.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.component.DateRangeControl
import pl.selvario.enspectme.app.ui.component.DateRangeEnums
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.methods.request.GetAdditionalServiceListRequest
import pl.selvario.enspectme.domain.methods.response.AdditionalService

class OrdersListFiltersFragment : BaseApplicationFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    companion object {
        private const val ACCOUNT_ID = "ACCOUNT_ID"

        /**
         * The account ID goes into the arguments bundle, so it survives fragment recreation;
         * onViewCreated reads it back.
         */
        fun newInstance(accountID: Int) =
            OrdersListFiltersFragment().apply {
                arguments = bundleOf(ACCOUNT_ID to accountID)
            }

        val TAG = OrdersListFiltersFragment().getSimpleName()
    }

    /**
     * Stays 0 when no argument was supplied, and that 0 is then sent in the service request
     * unchanged.
     */
    private var accountID: Int = 0

    lateinit var dateRangeControl: DateRangeControl

    /**
     * Holds the service list from the fetch. The observer in initView fills the delivery spinner
     * from it, and applySavedConfigs reads its current value, which is null until the fetch has
     * succeeded.
     */
    private val liveDataDeliveryType: MutableLiveData<List<AdditionalService>> =
        MutableLiveData()

    private val disposables = CompositeDisposable()

    /**
     * The order of this list sets the spinner positions: the labels in initView are built in the
     * same order, and applySavedConfigs turns a saved ID back into an index of this list.
     */
    private val issuedDocumentsEnums = mutableListOf(
        OrdersListFilterEnums.EMPTY,
        OrdersListFilterEnums.INVOICE,
        OrdersListFilterEnums.ACCOUNTING_NOTE,
        OrdersListFilterEnums.INVOICE_OR_ACCOUNTING_NOTE
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.orders_filters_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            if (it.containsKey(ACCOUNT_ID))
                accountID = it.getInt(ACCOUNT_ID)
        }

        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Keeping the subscription in disposables lets onDestroyView drop a pending answer.
        disposables.add(
            App().enspectMeClient.getRestClient(context = requireContext())
                .getAdditionalServiceList(
                    GetAdditionalServiceListRequest(
                        accountID,
                        1
                    ).getQueryMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // The screen may have been left before the answer came.
                    if (this@OrdersListFiltersFragment.view == null) return@subscribe
                    // Only status 1 shows the delivery widgets. A null data or list leaves the
                    // live data unchanged but still shows them, and any other status hides them.
                    if (response.status == 1) {
                        response.data?.list?.let {
                            liveDataDeliveryType.value = it
                        }
                        requireView().findViewById<TextView>(R.id.tvDelivery)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.VISIBLE
                        requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvDelivery)?.visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.GONE
                        requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.visibility = View.GONE
                    }
                }, {
                    // A failed request hides the delivery widgets in the same way as a non-1
                    // status.
                    if (this@OrdersListFiltersFragment.view == null) return@subscribe
                    requireView().findViewById<TextView>(R.id.tvDelivery)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvType)?.visibility = View.GONE
                    requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.visibility = View.GONE
                })
        )

        // This runs right after the request starts, so usually before the answer arrives. That is
        // why the delivery selection is restored both here, via applySavedConfigs, and in the
        // live-data observer.
        initView()
    }

    override fun onDestroyView() {
        // clear() disposes the pending request but, unlike dispose(), keeps the container usable,
        // because the same fragment instance can create a new view and add a new subscription.
        disposables.clear()
        super.onDestroyView()
    }

    private fun initView() {
        // The toolbar and the reset icon belong to the host activity, so they are looked up
        // through applicationActivity rather than this fragment's view.
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.redeemed_coupons_filter)

        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.font_color
            )
        )
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivResetFilters).visibility = View.VISIBLE

        // Each callback stores its value at once. The date type, from date and to date are kept as
        // separate preferences, which applySavedConfigs reads back.
        dateRangeControl = DateRangeControl(
            context = requireContext(),
            list = mutableListOf(
                DateRangeEnums.TODAY,
                DateRangeEnums.YESTERDAY,
                DateRangeEnums.LAST_7_DAYS,
                DateRangeEnums.DATE_RANGE
            ),
            onClickDateType = { id ->
                SharedPreferencesManager(context = applicationActivity).setOrderFilterDateType(id)
            },
            onClickDateFrom = { dateFrom ->
                SharedPreferencesManager(context = applicationActivity).setOrderFilterDateFrom(dateFrom)
            },
            onClickDateTo = { dateTo ->
                SharedPreferencesManager(context = applicationActivity).setOrderFilterDateTo(dateTo)
            }
        )
        requireView().findViewById<ConstraintLayout>(R.id.clOrderDate)?.addView(dateRangeControl)

        // The labels are built in issuedDocumentsEnums order, so spinner position i shows the text
        // of enum i.
        val issuedDocuments = arrayListOf<String>().apply {
            addAll(issuedDocumentsEnums.map { it.getText(context = requireContext()) })
        }

        requireView().findViewById<AppCompatSpinner>(R.id.spinnerIssuedDocuments)?.apply {
            adapter = ArrayAdapter(
                requireContext(),
                R.layout.support_simple_spinner_dropdown_item,
                issuedDocuments
            )

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val selectedIssuedDocumentType =
                        issuedDocuments[position]

                    // Maps the picked label back to an ID by comparing texts. If no label matches,
                    // 0 is stored, and if two enums share a text, the last one wins. For example,
                    // position 1 stores INVOICE's ID.
                    var selectedIssuedDocumentsID = 0
                    for (enum in issuedDocumentsEnums) {
                        if (selectedIssuedDocumentType == enum.getText(context = requireContext())) {
                            selectedIssuedDocumentsID = enum.getID()
                        }
                    }
                    SharedPreferencesManager(context = applicationActivity).setOrderFilterIssuedDocuments(selectedIssuedDocumentsID)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // Runs after both spinners' adapters and listeners exist, so the saved selections are set
        // on ready widgets.
        applySavedConfigs()

        liveDataDeliveryType.observe(viewLifecycleOwner, Observer { list ->
            return@Observer run {
                // Adapter entries are a blank first item followed by the services' names, with
                // null names dropped. For example, services X, (null), Y give ["", "X", "Y"], at
                // positions 0 to 2.
                requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.apply {
                    adapter = ArrayAdapter(requireContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        arrayListOf<String>().apply {
                            add("")
                            addAll(list.map {
                                it.name
                            }.filterNotNull())
                        }
                    )

                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Spinner positions match an empty entry followed by the named services
                            val selectedDeliveryType = arrayListOf<AdditionalService>().apply {
                                // Rebuilds the same blank-first list, filtered the same way as the
                                // adapter, so the spinner position indexes it directly; position 0
                                // is the placeholder.
                                add(AdditionalService(name = ""))

                                addAll(list.filter {
                                    it.name != null
                                })
                            }[position]

                            // A non-null name is stored as the delivery filter, and a null id
                            // stores 0, which is the same value the reset writes.
                            selectedDeliveryType.name?.let {
                                SharedPreferencesManager(context = applicationActivity).setOrderFilterDelivery(it)
                            }
                            selectedDeliveryType.id?.let {
                                SharedPreferencesManager(context = applicationActivity).setOrderFilterDeliveryID(it)
                            } ?: run {
                                SharedPreferencesManager(context = applicationActivity).setOrderFilterDeliveryID(0)
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }

                // Finds the service with the saved ID and selects its index in the blank-first
                // list. For example, with X, (null), Y, a saved ID of Y selects 2. With no match,
                // the blank entry at 0 is selected.
                val savedDeliveryTypeID =
                    SharedPreferencesManager(context = applicationActivity).getOrderFilterDeliveryID()
                list.firstOrNull { it.id == savedDeliveryTypeID }?.let {
                    requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.setSelection(
                        arrayListOf<AdditionalService>().apply {
                            add(AdditionalService(name = ""))

                            addAll(list.filter {
                                it.name != null
                            })
                        }.indexOf(it)
                    )
                } ?: run {
                    requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.setSelection(0)
                }
            }
        })

        applicationActivity.apply {
            // Opening the screen resets the changed flag; only the stored filter values carry
            // over.
            SharedPreferencesManager(context = this).setOrdersFilterChanged(false)

            findViewById<AppCompatImageView>(R.id.ivResetFilters)?.setOnClickListener(this@OrdersListFiltersFragment)
        }
    }

    /**
     * Pushes the stored filter values into the widgets. It is called once from initView and again
     * after a reset.
     */
    private fun applySavedConfigs() {
        var selectedIssuedDocumentsIndex = 0

        // The spinner index is the position of the enum whose ID equals the stored value; with no
        // match it stays 0, the first entry.
        issuedDocumentsEnums.forEachIndexed { index, enum ->
            if (enum.getID() == SharedPreferencesManager(context = applicationActivity).getOrderFilterIssuedDocuments()) {
                selectedIssuedDocumentsIndex = index
            }
        }
        requireView().findViewById<AppCompatSpinner>(R.id.spinnerIssuedDocuments)?.setSelection(
            selectedIssuedDocumentsIndex
        )

        dateRangeControl.setSpinnerSelectedItem(SharedPreferencesManager(context = applicationActivity).getOrderFilterDateType())

        // The from and to dates are restored only when the saved type is DATE_RANGE; for every
        // other type the control gets empty strings.
        if (SharedPreferencesManager(context = applicationActivity).getOrderFilterDateType() == DateRangeEnums.DATE_RANGE.getID()) {
            dateRangeControl.setDateRange(
                SharedPreferencesManager(context = applicationActivity).getOrderFilterDateFrom(),
                SharedPreferencesManager(context = applicationActivity).getOrderFilterDateTo()
            )
        } else {
            dateRangeControl.setDateRange("", "")
        }

        // This runs only if the service list has already arrived; otherwise the observer in
        // initView makes the same selection when the list comes in.
        liveDataDeliveryType.value?.let { list ->
            val savedDeliveryTypeID =
                SharedPreferencesManager(context = applicationActivity).getOrderFilterDeliveryID()
            list.firstOrNull { it.id == savedDeliveryTypeID }?.let {
                requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.setSelection(
                    arrayListOf<AdditionalService>().apply {
                        add(AdditionalService(name = ""))

                        addAll(list.filter {
                            it.name != null
                        })
                    }.indexOf(it)
                )
            } ?: run {
                requireView().findViewById<AppCompatSpinner>(R.id.spinner)?.setSelection(0)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivResetFilters -> {
                // On confirm, every stored filter value is set to 0 or empty, and
                // applySavedConfigs then moves the widgets back to those defaults.
                showDialog(
                    context = context!!,
                    title = context!!.getString(R.string.orders_filters_reset_confirm_title),
                    prompt = context!!.getString(R.string.orders_filters_reset_confirm_prompt),
                    onPositiveSelected = {
                        SharedPreferencesManager(context = applicationActivity).setOrderFilterDateType(0)

                        SharedPreferencesManager(context = applicationActivity).setOrderFilterDateFrom("")
                        SharedPreferencesManager(context = applicationActivity).setOrderFilterDateTo("")

                        SharedPreferencesManager(context = applicationActivity).setOrderFilterDelivery("")
                        SharedPreferencesManager(context = applicationActivity).setOrderFilterDeliveryID(0)

                        SharedPreferencesManager(context = applicationActivity).setOrderFilterIssuedDocuments(0)

                        applySavedConfigs()
                    }
                )
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

    /**
     * Builds a dialog with a custom view. The window background is made transparent so only the
     * inflated layout is drawn. Confirm runs the callback with the dialog and then dismisses it,
     * and cancel only dismisses it.
     */
    private fun showDialog(
        context: Context,
        title: String,
        prompt: String,
        onPositiveSelected: ((alertDialog: AlertDialog) -> Unit)? = null
    ) {
        AlertDialog.Builder(context).apply {
            val view = LayoutInflater.from(context).inflate(R.layout.confirm_email_dialog, null)

            val dialog = create()

            dialog.setView(view)

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            view.findViewById<TextView>(R.id.tvCouponTitle).text = title
            view.findViewById<TextView>(R.id.tvPrompt).text = prompt
            view.findViewById<TextView>(R.id.tvConfirm).text = context.getString(R.string.use_coupon_confirm_only)
            view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                onPositiveSelected?.invoke(dialog)
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }
    }
}
