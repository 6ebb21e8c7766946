/*
 * Shows the sold-coupon list and its statistics header as the view side of SoldCouponsContract,
 * backed by a SoldCouponsPresenter that is created and attached in onViewCreated. Coupons handed
 * to displayCoupons are narrowed by the stored order number and then bound to a
 * SoldCouponsAdapter. Tapping a row opens either the coupon's history or a
 * SoldCouponItemDialogFragment. That dialog calls back here to print one coupon or a whole order
 * through the presenter, which is allowed only when an eprintMeAPI server URL is configured. The
 * preferences stored by setPrefs supply the currency label, falling back to "zł" until they
 * arrive.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.util.Locale
import kotlin.Pair
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.printers.PrintersFragment
import pl.selvario.enspectme.app.ui.view.main.soldCouponHistory.SoldCouponHistoryFragment
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences

class SoldCouponsFragment : BaseApplicationFragment(), SoldCouponsContract.View, SoldCouponItemDialogFragment.SoldCouponItemListener, View.OnClickListener {


    companion object {
        /**
         * Built by creating a throwaway instance and taking its simple class name.
         */
        val TAG: String = SoldCouponsFragment().getSimpleName()
    }

    /**
     * Assigned in onViewCreated, so initView, the refresh listener and the print callbacks throw
     * UninitializedPropertyAccessException if they run before the view exists.
     */
    private lateinit var presenterSold: SoldCouponsPresenter
    /**
     * Stays null until setPrefs runs, so currency labels use the "zł" fallback until then.
     */
    private var clientPref: Preferences? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prizes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenterSold = SoldCouponsPresenter()
        // The presenter gets the fragment as its view plus a context and the activity's database.
        presenterSold.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun setPrefs(clientPrefs: Preferences?) {
        this.clientPref = clientPrefs
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_coupons_sold)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility = View.VISIBLE


        // Loads the user preferences before the first refresh so setPrefs can fill clientPref.
        presenterSold.getUserPrefs()
        presenterSold.refreshGeneratedCoupons(true)

        // Pull-to-refresh runs the same refresh call with true as the initial load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    presenterSold.refreshGeneratedCoupons(true)
                }

        // Safe call, because findViewById returns null when the layout has no such view.
        requireView().findViewById<TextView>(R.id.tvResetDevice)?.setOnClickListener(this)
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).setOnClickListener(this)
    }

    override fun stopRefreshing() {
        // Safe call, so nothing happens if the swipe layout is missing.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
    }

    @SuppressLint("SetTextI18n")
    override fun displayCoupons(generatedCouponList: List<GeneratedCoupons>, coupons: List<Coupons>) {
        // When a non-empty order number is stored, only coupons whose accountingNoteNumber
        // contains it as a substring are kept. With orderNum "12", the note numbers "A/123" and
        // "012" pass, while coupons with null note numbers are dropped.
        var orderNum = context?.let { SharedPreferencesManager(it).getOrderNo() }
        var generatedCouponListNew = generatedCouponList
        if (!orderNum.isNullOrEmpty()) {
            generatedCouponListNew = generatedCouponList.filter {
                it.accountingNoteNumber != null
            }.filter {
                it.accountingNoteNumber!!.contains(orderNum!!)
            }
        }


        context?.let {
            // The first lambda handles row taps and the second handles the order action.
            val adapter = SoldCouponsAdapter(applicationActivity, generatedCouponListNew, coupons, clientPref?.currencyName
                    ?: "zł", { generatedCoupon: GeneratedCoupons ->
                generatedCoupon.voucherItemId?.let {
                    applicationActivity.switchContent(SoldCouponHistoryFragment.newInstance(it, generatedCoupon.voucherItemStatus))
                }
            }, { generatedCoupon ->
                val coupons = generatedCouponListNew.filter {
                    it.accountingNoteNumber != null
                }.filter {
                    it.accountingNoteNumber == generatedCoupon.accountingNoteNumber
                }.toMutableList()
                SoldCouponItemDialogFragment.newInstance(generatedCoupon, coupons, this)
                        .show(applicationActivity.supportFragmentManager, "addTransaction")
                // Runs the pending show transaction at once, so the dialog is attached before the
                // click handler returns.
                applicationActivity.supportFragmentManager.executePendingTransactions()
            })

            isProgressBarVisible(false)
            requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = adapter
                // Stops one gesture from being split between rows, so two items cannot be tapped
                // at the same time.
                it.isMotionEventSplittingEnabled = false
            }

        }

    }

    @SuppressLint("SetTextI18n")
    override fun displayStatisticViews(generatedCouponList: List<GeneratedCoupons>?, dates: Pair<String, String>, totalValue: Float?, bonusVoucherTotalValue: Float?) {
        requireView().findViewById<AppCompatImageView>(R.id.ivCoupons).setImageResource(R.drawable.ic_sold_coupons)
        requireView().findViewById<AppCompatImageView>(R.id.ivCoupons)
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.app_blue), PorterDuff.Mode.SRC_ATOP)
        requireView().findViewById<View>(R.id.purchases_statistic).visibility = View.VISIBLE
        // Shows "0" when the list is null.
        requireView().findViewById<TextView>(R.id.tvCoupons).text = generatedCouponList?.size?.toString()
                ?: "0"
        // A null totalValue is passed to the format as-is.
        requireView().findViewById<TextView>(R.id.tvTotalValue).text = String.format(getString(R.string.s_slash), totalValue)
        requireView().findViewById<TextView>(R.id.tvBonusVoucherTotalValue).text = bonusVoucherTotalValue?.toString() ?: ""
        requireView().findViewById<TextView>(R.id.tvCurrency).text = clientPref?.currencyName ?: "zł"

        // Both dates are converted from yyyy-MM-dd to yy/MM/dd. A string that fails to parse makes
        // the !! throw, and that exception is caught below.
        var startDateString = ""
        var endDateString = ""
        try {
            val startDate = DateUtil.parseToDate(dates.first, "yyyy-MM-dd", Locale.getDefault())!!
            startDateString = DateUtil.formatDate(startDate, "yy/MM/dd", Locale.getDefault()).toString()
            val endDate = DateUtil.parseToDate(dates.second, "yyyy-MM-dd", Locale.getDefault())!!
            endDateString = DateUtil.formatDate(endDate, "yy/MM/dd", Locale.getDefault()).toString()
        } catch (e: Exception) {
            // Fall back to today's date as the end of the range
            if (endDateString.isEmpty()) {
                endDateString = DateUtil.parseToDate(DateUtil.currentDateAsString, "yyyy-MM-dd", Locale.getDefault())?.let {
                    DateUtil.formatDate(it, "yy/MM/dd", Locale.getDefault()).toString()
                }.toString()
            }
        }
        requireView().findViewById<TextView>(R.id.tvDateRange).text = String.format(
                getString(R.string.purchases_statistics_date_range_value),
                startDateString,
                endDateString)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The filter icon opens the settings screen and is hidden while that screen is shown.
            pl.selvario.enspectme.R.id.ivFilter -> {
                applicationActivity.switchContent(SoldCouponsSettingsFragment())
                applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter)?.visibility = View.GONE
            }
        }
    }

    override fun onPrintCouponClick(generatedCoupons: GeneratedCoupons) {
        // Printing needs a configured eprintMeAPI URL; otherwise an error alert tells the user to
        // contact the administrator.
        if (isEprintMeApi()) {
            // Wraps the single coupon in a list so that one printCoupon call serves both
            // single-coupon and whole-order printing.
            var couponsList = mutableListOf<GeneratedCoupons>()
            couponsList.add(generatedCoupons)
            presenterSold.printCoupon(couponsList)
        } else {
            showAlert(getString(R.string.kSSCodeErrorOccured),getString(R.string.please_contact_administrator))
        }
    }

    override fun onPrintOrderClick(couponsOrderList: List<GeneratedCoupons>) {
        if (isEprintMeApi()) {
            presenterSold.printCoupon(couponsOrderList)
        } else {
            showAlert(getString(R.string.kSSCodeErrorOccured),getString(R.string.please_contact_administrator))
        }
    }

    override fun onPrinterSetupClick() {
        if (isEprintMeApi()) {
            // Hides the filter icon before switching, because it does not belong on the printer
            // screen.
            applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility = View.GONE
            applicationActivity.switchContent(PrintersFragment())
        } else {
            showAlert(getString(R.string.kSSCodeErrorOccured),getString(R.string.please_contact_administrator))
        }
    }

    private fun isEprintMeApi():Boolean{
        // Reads the "eprintMeAPI" entry from the stored server list. The method returns true only
        // when that entry exists and its URL is neither null nor empty.
        val serverAPI = SharedPrefsUtils().readServers(requireContext()).api["eprintMeAPI"]
        val url = serverAPI?.url
        return !url.isNullOrEmpty()
    }


    /**
     * With no positiveButtonText the positive button is hidden, so onClick is never invoked and
     * the dialog can only be dismissed when isCancelable is true.
     */
    private fun showAlert(title: String, description: String, positiveButtonText: String? = null, isCancelable:Boolean = true, onClick: (() -> Unit)? = null) {
        showAlertDialog {
            setTitle(title)
            setDescription(description)
            positiveButtonText?.let {
                positiveButton(it) { onClick?.invoke() }
            } ?: setPositiveButtonVisibility(false)
            cancelable = isCancelable
        }
    }
}
