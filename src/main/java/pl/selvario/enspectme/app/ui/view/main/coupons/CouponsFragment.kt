/*
 * Shows the coupon offer list in a swipe-to-refresh RecyclerView. Once the view exists, a
 * CouponsPresenter is attached with the activity database. initView sets the toolbar and asks the
 * presenter for coupons, and the presenter answers through displayCoupons and stopRefreshing.
 * displayCoupons reads languages and then preferences from the database on the io scheduler. It
 * drops expired coupons, attaches translations, sorts them by title and binds the adapter on the
 * main thread. The listShown flag blocks rebuilding until a swipe refresh or onDestroyView resets
 * it, and onDestroyView also clears the subscriptions held in the CompositeDisposable.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.coupons_details.CouponsDetailsFragment
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.simpleName
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.Language

class CouponsFragment : BaseApplicationFragment(), CouponsContract.View, View.OnClickListener {

    companion object {
        /**
         * TAG is taken from the simpleName of a throwaway instance, so each access of the
         * companion builds one extra fragment object.
         */
        val TAG: String = CouponsFragment().simpleName
    }

    private lateinit var presenter: CouponsPresenter
    /**
     * Becomes true as soon as displayCoupons starts a load, so later presenter deliveries are
     * ignored until a swipe refresh or onDestroyView sets it back to false.
     */
    private var listShown = false
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.prizes_fragment, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter is created on every view creation and receives the context and the
        // activity database before initView runs.
        presenter = CouponsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.navigation_coupons_offer)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        // Resetting listShown before refreshing lets the next displayCoupons call rebuild the
        // adapter instead of being ignored.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            listShown = false
            presenter.refreshCoupons()
        }
        val tvResetDevice: TextView? = view!!.findViewById(R.id.tvResetDevice)
        tvResetDevice?.setOnClickListener(this);
        presenter.refreshCoupons()
    }

    override fun stopRefreshing() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.isRefreshing = false
        }
    }

    override fun displayCoupons(couponList: List<Coupons>) {
        // Only the first delivery after a reset builds the list, so duplicate results from the
        // presenter do not stack subscriptions or adapters.
        if (!listShown) {
            // Without a context nothing is loaded, yet listShown is still set to true below.
            context?.let { context ->
                disposables.add(
                    applicationActivity.db.languageDao().getLanguages()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ languageList ->
                            disposables.add(
                                applicationActivity.db.preferencesDao().getPreferences()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ preferences ->
                                        val sortedCoupons = sortCouponList(couponList, languageList)
                                        // The first callback opens the details screen and passes
                                        // "PLN" when preferences hold no currency name. The second
                                        // callback opens the item dialog with the currency as
                                        // stored, which may be null.
                                        val couponsAdapter =
                                            CouponsAdapter(context, sortedCoupons,
                                                { clickedCoupon ->
                                                    applicationActivity.addContent(
                                                        CouponsDetailsFragment.newInstance(
                                                            clickedCoupon,
                                                            preferences.currencyName ?: "PLN"
                                                        )
                                                    )
                                                }, { coupon ->
                                                    val fm = applicationActivity.supportFragmentManager
                                                    CouponItemDialogFragment.newInstance(
                                                        coupon,
                                                        preferences.currencyName
                                                    )
                                                        .show(fm, "addTransaction")
                                                    // Running pending transactions at once makes the
                                                    // dialog show before the 50 ms vibration fires.
                                                    fm.executePendingTransactions()
                                                    Utils.vibrate(requireContext(), 50L)
                                                })
                                        isProgressBarVisible(false)
                                        stopRefreshing()

                                        val rvPrizes: RecyclerView? =
                                            view!!.findViewById(R.id.rvPrizes)

                                        rvPrizes?.let {
                                            rvPrizes.layoutManager =
                                                LinearLayoutManager(rvPrizes.context)
                                            rvPrizes.adapter = couponsAdapter
                                            // Turning off motion event splitting keeps two list
                                            // items from receiving touches at the same time.
                                            rvPrizes.setMotionEventSplittingEnabled(false)
                                        }

                                        preferences.currencyName
                                    }, {})
                            )
                        }, { it.printStackTrace() })
                )
            }
            // Set synchronously, before the asynchronous database reads finish.
            listShown = true
        }
    }

    /**
     * Keeps active coupons, fills in their translations for the given languages, then orders them
     * by translated title. The input list is not reordered, but its coupon objects are modified in
     * place.
     */
    fun sortCouponList(
        couponList: List<Coupons>,
        languageList: List<Language>
    ): List<Coupons> {
        val sortedCouponList = mutableListOf<Coupons>()
        val activeCouponsHelper = mutableListOf<Coupons>()
        // Keep coupons without an end date or whose publication period has not ended yet
        for (i in couponList.indices) {
            if (couponList[i].publicationEndDate != null) {
                val end =
                    DateUtil.parseToEndOfDate(
                        couponList[i].publicationEndDate!!,
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    )
                // An end date that fails to parse gives 0, so that coupon is dropped. A parsed
                // date counts until the end of its day, and the coupon is kept only while the
                // current time is earlier.
                if (Date().time < end?.time ?: 0) {
                    activeCouponsHelper.add(couponList[i])
                }
            } else {
                activeCouponsHelper.add(couponList[i])
            }
        }
        for (activeCoupon in activeCouponsHelper) {
            // configTranslation is written onto the original coupon object, so callers holding
            // couponList see the change too.
            activeCoupon.configTranslation = CouponUtil.configureCouponDetails(activeCoupon, languageList)
            sortedCouponList.add(activeCoupon)
        }

        // Upper-casing gives case-insensitive order, so "apple" sorts before "Banana". Coupons
        // with no title sort first, and equal titles keep their filtered order.
        sortedCouponList.sortBy {
            it.configTranslation?.title?.toUpperCase(Locale.getDefault())
        }
        return sortedCouponList
    }

    override fun onDestroyView() {
        // Clearing disposes pending database reads so their callbacks never touch a destroyed
        // view, and resetting listShown lets a recreated view load again.
        disposables.clear()
        listShown = false
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
    }
}
