/*
 * Shows the user's redeemed coupons as a list with a statistics panel above it, and acts as the
 * view side of a presenter pair. onViewCreated creates a RedeemedCouponsPresenter and attaches it;
 * the presenter then calls back through the contract methods below. setPrefs and setCoupons store
 * data that displayCoupons reads later, stopRefreshing ends the swipe spinner, and
 * displayStatisticViews fills the summary fields. initView sets up the shared toolbar, asks for
 * preferences and a refresh, and wires swipe-to-refresh and the filter icon. A row tap either
 * opens that coupon's sale history or shows a dialog whose accepted result updates the row in
 * place.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.soldCouponHistory.SoldCouponHistoryFragment
import pl.selvario.enspectme.domain.utils.DateUtil
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import java.util.ArrayList
import java.util.Locale

class RedeemedCouponsFragment : BaseApplicationFragment(), RedeemedCouponsContract.View, View.OnClickListener {

    /**
     * Set in onViewCreated; every later method reads it, and a read before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenterRedeemed: RedeemedCouponsPresenter
    /**
     * Passed to each new adapter, so setCoupons must run before displayCoupons or this lateinit
     * read throws.
     */
    private lateinit var coupons: List<Coupons>
    /**
     * Null until setPrefs runs; each reader then falls back to the "zł" currency label.
     */
    private var clientPref: Preferences? = null

    companion object {
        val TAG = getSimpleName(RedeemedCouponsFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.prizes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the window from resizing or panning when the soft keyboard opens over this screen.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        presenterRedeemed = RedeemedCouponsPresenter()
        // Gives the presenter this view, a context and the activity's db; its later callbacks
        // arrive in the overrides below.
        presenterRedeemed.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun setPrefs(clientPrefs: Preferences) {
        clientPref = clientPrefs
    }

    override fun initView() {
        // Toolbar views belong to the host activity, so they are looked up there; the filter icon
        // is made visible here because onClick hides it.
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_redeemed_coupons)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).visibility = View.VISIBLE

        presenterRedeemed.getUserPrefs()

        // Both branches end in a refresh; the else branch first sets both flags to true, so after
        // this block both flags are true.
        if (SharedPreferencesManager(applicationActivity).getCouponFilterChanged() && SharedPreferencesManager(applicationActivity).getAddTransactionChanged()) {
            presenterRedeemed.refreshRedeemedCoupons()
        } else {
            SharedPreferencesManager(applicationActivity).setCouponFilterChanged(true)
            SharedPreferencesManager(applicationActivity).setAddTransactionChanged(true)
            presenterRedeemed.refreshRedeemedCoupons()
        }

        // A pull-down reloads through the presenter; stopRefreshing is what clears the spinner
        // again.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenterRedeemed.refreshRedeemedCoupons()
        }

        // The ?. skips wiring when the layout has no reset view.
        requireView().findViewById<TextView>(R.id.tvResetDevice)?.apply {
            setOnClickListener(this@RedeemedCouponsFragment)
        }

        applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter).apply {
            setOnClickListener(this@RedeemedCouponsFragment)
        }
    }

    override fun stopRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
            isRefreshing = false
        }
    }

    override fun setCoupons(_coupons: List<Coupons>) {
        coupons = _coupons
    }

    override fun displayCoupons(redeemedCouponList: List<RedeemedCoupons>) {
        // Does nothing when the fragment has no context.
        context?.let {

            // Keeps only entries with a usedDate, and this shadowing copy is what the adapter
            // gets: three entries with one null usedDate yield two rows.
            val redeemedCouponList = ArrayList(redeemedCouponList).filter { it.usedDate != null }

            // The first row callback opens sale history; the second opens the transaction dialog.
            val adapter =
                RedeemedCouponsAdapter(
                    it,
                    redeemedCouponList,
                    coupons,
                    clientPref?.currencyName ?: "zł",
                    { redeemedCoupon ->  // listener special1
                        redeemedCoupon.voucherItemId?.also { voucherItemId ->
                            applicationActivity.switchContent(
                                SoldCouponHistoryFragment.newInstance(
                                    voucherItemId,
                                    -1
                                )
                            )
                        } ?: run {
                            // Reached only when the coupon has no voucherItemId, since the history
                            // screen needs that id.
                            Toast.makeText(
                                requireContext(),
                                "Voucher Item ID has not been generated yet. Please try again later",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    },
                    { redeemedCoupon ->  // listener special2
                        val ft = applicationActivity.supportFragmentManager

                        // Unit shown in the dialog: promotionType 2 gives "%", 3 the client's
                        // currency or "zł" when it is null, 4 gives "p", any other value an empty
                        // label.
                        val unit = when (redeemedCoupon.promotionType) {
                            2 -> "%" // measurement_unit
                            3 -> clientPref?.currencyName ?: "zł"// measurement_unit
                            4 -> "p" // measurement_unit
                            else -> "" // measurement_unit
                        }

                        val addTransactionDialogFragment =
                            RedeemedItemDialogFragment.newInstance(redeemedCoupon, unit)

                        addTransactionDialogFragment.show(ft, "addTransaction")
                        // show only queues a transaction; running it now creates the dialog, so
                        // dialog?. below is non-null and the dismiss listener gets attached.
                        ft.executePendingTransactions()

                        // The row is only updated when the dialog reports an accepted transaction;
                        // a plain dismiss leaves the coupon unchanged. The dialog fragment's own
                        // dismiss handling runs first, so the fragment is removed.
                        addTransactionDialogFragment.dialog?.setOnDismissListener { dialogInterface ->
                            addTransactionDialogFragment.onDismiss(dialogInterface)
                            // The coupon object is changed in place, and the adapter is asked for
                            // that same object's position so only its row is rebound.
                            if (addTransactionDialogFragment.transactionAccepted) {
                                redeemedCoupon.transactionNumber =
                                    addTransactionDialogFragment.transactionNumber

                                val getPosition: Int? =
                                    (requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.adapter as RedeemedCouponsAdapter?)?.getPosition(
                                        redeemedCoupon
                                    )

                                // A null position leaves every row as it is.
                                if (getPosition != null) {
                                    requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.apply {
                                        this.adapter?.notifyItemChanged(getPosition)
                                    }
                                }
                            }
                        }
                    })

            // The progress bar is hidden only once an adapter has been built.
            isProgressBarVisible(false)

            requireView().findViewById<RecyclerView>(R.id.rvPrizes)?.apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                // Stops one multi-touch gesture from being split across two rows, so it cannot
                // fire two row callbacks.
                this.setMotionEventSplittingEnabled(false)
            }
        }
    }

    override fun displayStatisticViews(
        redeemedCouponList: List<RedeemedCoupons>?,
        dates: Pair<String,String>,
        totalValue: Float?,
        bonusVoucherTotalValue: Float?
    ) {
        // Any exception below ends the update with no report; views set before it keep their new
        // values.
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivCoupons)?.apply {
                setImageResource(R.drawable.ic_coupon)
            }

            // SRC_ATOP tints the icon's opaque pixels with app_blue and keeps its shape.
            requireView().findViewById<AppCompatImageView>(R.id.ivCoupons)?.apply {
                setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.app_blue),
                    PorterDuff.Mode.SRC_ATOP
                )
            }

            requireView().findViewById<View>(R.id.purchases_statistic).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.tvCoupons).apply {
                // A null list shows 0.
                text = "${redeemedCouponList?.size ?: 0}"
            }

            requireView().findViewById<TextView>(R.id.tvTotalValue).apply {
                // totalValue is passed, possibly null, straight into the s_slash format string.
                text = String.format(
                    getString(R.string.s_slash),
                    totalValue
                )
            }

            requireView().findViewById<TextView>(R.id.tvBonusVoucherTotalValue).apply {
                // A null bonus total leaves the field empty.
                text = bonusVoucherTotalValue?.toString() ?: ""
            }

            requireView().findViewById<TextView>(R.id.tvCurrency).apply {
                text = clientPref?.currencyName ?: "zł"
            }

            var dateRangeLeftString = ""
            var dateRangeRightString = ""
            // Each end is parsed from yyyy-MM-dd and reformatted as yy/MM/dd, which drops the
            // century digits; a null parse hits !! and throws into the catch below.
            try {
                dateRangeLeftString = dates.first?.let {
                    val dateLeft = DateUtil.parseToDate(it,"yyyy-MM-dd", Locale.getDefault())!!
                    val dateResultLeft = DateUtil.formatDate(dateLeft, "yy/MM/dd", Locale.getDefault()).toString()
                    dateResultLeft
                }.toString()

                dateRangeRightString = dates.second?.let {
                    val dateRight = DateUtil.parseToDate(it, "yyyy-MM-dd", Locale.getDefault())!!
                    val dateResultRight = DateUtil.formatDate(dateRight, "yy/MM/dd", Locale.getDefault()).toString()
                    dateResultRight
                }.toString()
            } catch (e: Exception) {
                // fall back to today's date as the end of the range
                if (dateRangeRightString.isEmpty()) {
                    // Reached when the right end was never set: a failed left parse leaves the
                    // left empty and sets the right to today.
                    val todayDateString = DateUtil.getCurrentDateAsString()
                    dateRangeRightString = DateUtil.parseToDate(todayDateString, "yyyy-MM-dd", Locale.getDefault())?.let {
                        DateUtil.formatDate(it, "yy/MM/dd", Locale.getDefault()).toString()
                    }.toString()
                }
            }

            requireView().findViewById<TextView>(R.id.tvDateRange).apply {
                // Fills the two placeholders in order, start then end.
                text = String.format(getString(R.string.purchases_statistics_date_range_value), dateRangeLeftString, dateRangeRightString)
            }


        } catch (e: Exception) {

        }
    }

    override fun onClick(v: View?) {
        // Only the filter icon has a branch, so clicks from other views, tvResetDevice included,
        // do nothing.
        when (v?.id) {
            pl.selvario.enspectme.R.id.ivFilter -> {
                // Opens the filter settings screen and hides the activity's filter icon; initView
                // shows it again.
                applicationActivity.switchContent(RedeemedCouponsSettingsFragment())
                applicationActivity.findViewById<AppCompatImageView>(R.id.ivFilter)
                    ?.apply { visibility = View.GONE }
            }
        }
    }
}
