/*
 * Loads redeemed vouchers for one account and location and hands them to a view, filtered by
 * invoice status and sorted newest first. A refresh runs as a chain of steps. It clears stored
 * redeemed coupons, reads the user, preferences and cached coupons from the database, then fetches
 * redeemed coupons for the date range kept in preferences and writes them to the database. When
 * that list is not empty it fetches generated coupons and stores those of type 5. The results are
 * collected in couponsGlobal and redeemedCouponsGlobal, which each refresh clears first and the
 * merge helpers extend in place. attachView must run before any other call.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import android.content.Context
import androidx.fragment.app.Fragment
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.component.DateRangeUtils
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetVoucherCouponRedeemedListRequest
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponGeneratedListResponse
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.User
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

class RedeemedCouponsPresenter : RedeemedCouponsContract.Presenter {

    /**
     * Built in attachView so image downloads go through the OkHttp client from
     * EnspectMeOkHttpClient.
     */
    private lateinit var picasso: Picasso
    /**
     * view, context and db are set only by attachView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: RedeemedCouponsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    /**
     * Set in attachView to the enspectMeAPI url with FileDownload appended directly, with no
     * separator added.
     */
    private lateinit var server: String

    /**
     * Holds one of the TIME_ constants and starts at TIME_24_H.
     */
    private var timeMode: Int = TIME_24_H

    /**
     * Starts at INVOICE_WITH; applyFilter reads its mode from SharedPreferencesManager into a
     * local of the same name, so this field does not steer filtering.
     */
    private var invoiceMode: Int = INVOICE_WITH

    /**
     * Filled from the database during a refresh; combineCoupons later appends server-side coupons
     * to this same list.
     */
    internal var couponsGlobal: MutableList<Coupons> = mutableListOf()
    /**
     * Filled from the redeemed-coupon response; getVoucherGeneratedCouponList merges into it and
     * displays it, so it must be filled before that call.
     */
    internal var redeemedCouponsGlobal: MutableList<RedeemedCoupons> = mutableListOf()


    /**
     * Stores the view, context and database every other method uses, builds picasso and server,
     * and calls initView only after all of them are set.
     */
    override fun attachView(baseView: RedeemedCouponsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        this.picasso = Picasso.Builder(context)
                .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(this.context)))
                .build()
        // readServers yields a map of server entries; a missing enspectMeAPI entry or a null url
        // makes the next line throw NullPointerException, and initView is not reached.
        val enspectMeApi = SharedPrefsUtils().readServers(context).api.get("enspectMeAPI")
        this.server = "${enspectMeApi?.url ?: throw NullPointerException()}FileDownload"
        this.view.initView()
    }

    /**
     * Four database steps run nested, each inside the previous one's success callback, on the io
     * scheduler with results on the main thread: delete redeemed coupons, read the user, read
     * preferences, read coupons once. Only then does the server fetch start. A failing step calls
     * reportRefreshFailure and the later steps do not run.
     */
    override fun refreshRedeemedCoupons() {
        this.view.isProgressBarVisible(true)
        // Both lists are emptied first because the server callbacks append to them; otherwise the
        // previous refresh's redeemed coupons would be added again.
        this.couponsGlobal.clear()
        this.redeemedCouponsGlobal.clear()
        var disposable = CompositeDisposable()
        // Redeemed coupons are deleted from the database before anything is fetched;
        // updateDatabase writes the new ones in getVoucherCouponList.
        disposable.add(db.couponsDao().removeRedeemedCoupons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    var disposable = CompositeDisposable()
                    disposable.add(db.userDao().getUser()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ user: User ->

                                var disposable = CompositeDisposable()
                                disposable.add(db.preferencesDao().getPreferences()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ prefs: Preferences ->
                                            var disposable = CompositeDisposable()
                                            // take(1) turns the coupons stream into a single read,
                                            // so a later change to the table does not start the
                                            // server fetch again.
                                            disposable.add(db.couponsDao().getCouponsFlowable().take(1)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())

                                                    .subscribe({ it: List<Coupons> ->
                                                        this.couponsGlobal.addAll(it)
                                                        // A null accountID or locationId throws here; RxJava
                                                        // passes an exception from the success consumer to
                                                        // the error consumer, which calls
                                                        // reportRefreshFailure.
                                                        getVoucherCouponList(user.accountID!!, prefs.locationId!!)


                                                        // This stops the refresh indicator as soon as the
                                                        // request is started; the progress bar stays until
                                                        // the network callbacks hide it.
                                                        view.stopRefreshing()
                                                    }, {
                                                        reportRefreshFailure()
                                                    }))
                                        }, {
                                            reportRefreshFailure()
                                        }))
                            }, {
                                // A failed user lookup reports to the user, as do failures in the
                                // other steps.
                                reportRefreshFailure()
                            }))
                }, {
                    reportRefreshFailure()
                }))
    }


    /** A failed step of the refresh reports the error and stops both progress indicators. */
    private fun reportRefreshFailure() {
        // Shows the same generic message whichever step failed; the throwable itself is not passed
        // on.
        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
        view.stopRefreshing()
        view.isProgressBarVisible(false)
    }

    override fun getUserPrefs() {
        var disposable = CompositeDisposable()
        // No observeOn is applied, so setPrefs runs on the thread the query emits on rather than
        // the main thread; errors are ignored.
        disposable.add(db.preferencesDao().getPreferences()
                .subscribeOn(Schedulers.io())
                .subscribe({ it: Preferences ->
                    this.view.setPrefs(it)
                }, { }))
    }


    /**
     * Shows only what is already stored, without a server call; DbHelper.getCoupons supplies both
     * the coupons and the redeemed coupons.
     */
    override fun getRedeemedCoupons(showProgressBar: Boolean){
        if (showProgressBar) view.isProgressBarVisible(true)
        val helper = DbHelper()
        helper.getCoupons(db, { coupons: List<Coupons>, redeemedCoupons: List<RedeemedCoupons> ->
            view.isProgressBarVisible(false)
            view.stopRefreshing()
            view.setCoupons(coupons)
            view.displayCoupons(
                    applyFilter(redeemedCoupons.toMutableList())
            )
        }) {
            // On failure the throwable goes to handleErrorFromThrowable and the refresh indicator
            // stops.
            it.handleErrorFromThrowable(view, context)
            view.stopRefreshing()
        }
    }

    /**
     * Keeps coupons matching the invoice mode stored in preferences and sorts them by date, newest
     * first.
     */
    internal fun applyFilter(coupons: List<RedeemedCoupons>): List<RedeemedCoupons> {
        val invoiceMode = SharedPreferencesManager(context).getInvoiceMode()
        // Current time in the parse pattern, used as the date of a coupon that has no used or
        // generated date, so such a coupon sorts as the newest.
        val todayStr = DateUtil.formatDate(Date(), "yyyy-MM-dd HH:mm:ss", Locale.getDefault()) ?: ""
        fun couponDate(coupon: RedeemedCoupons): java.util.Date? {
            // usedDate wins, then usedDateUTC, then generatedDate; for example, a coupon with only
            // generatedDate set sorts by generatedDate.
            val primary = coupon.usedDate ?: coupon.usedDateUTC ?: coupon.generatedDate
            val raw = primary ?: todayStr
            // The sort calls this for every comparison, so dates are parsed repeatedly. A null
            // result counts as the smallest value in Kotlin's compareValues, so that coupon ends
            // up last.
            return DateUtil.parseToDate(raw, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        }
        return coupons
                .filter { coupon ->
                    when (invoiceMode) {
                        INVOICE_NONE -> true
                        INVOICE_WITH -> !coupon.transactionNumber.isNullOrEmpty()
                        INVOICE_WITHOUT -> coupon.transactionNumber.isNullOrEmpty()
                        else -> true
                    }
                }
                .sortedByDescending { coupon -> couponDate(coupon) }
                .toMutableList()
    }

    /**
     * Fetches redeemed coupons for the account, location and stored date filter, updates the
     * statistics and the database, then chains to the generated-coupon fetch.
     */
    internal fun getVoucherCouponList(accountId: Int, locationId: Int) {
        val filterType = SharedPreferencesManager(context).getRedeemedFilterDateType()
        val filterFrom = SharedPreferencesManager(context).getRedeemedFilterDateFrom()
        val filterTo = SharedPreferencesManager(context).getRedeemedFilterDateTo()
        // DateRangeUtils turns the stored filter type and from/to values into a start and end; the
        // same pair goes into the request and into displayStatisticViews.
        val (startDate, endDate) = DateRangeUtils.getDateFilter(filterType, filterFrom, filterTo)

        var disposable = CompositeDisposable()
        disposable.add(App().enspectMeClient.getRestClient(context)
                .getVoucherCouponRedeemedList(
                        GetVoucherCouponRedeemedListRequest(
                                accountId = accountId,
                                locationIdList = locationId,
                                startDate = startDate,
                                endDate = endDate
                        ).getQueryMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only status 1 counts as success; any other status just hides the progress
                    // bar.
                    when(it.status) {
                        1 -> {
                            // The generated-coupon fetch starts only from this branch, so with no
                            // redeemed coupons in the range no generated coupons are fetched or
                            // shown.
                            if (it.data.voucherCouponList?.isNotEmpty() == true) {

                                val couponsToServer = arrayListOf<RedeemedCoupons>()
                                val guestsToServer = arrayListOf<VoucherItemGuest>()
                                it.data.voucherCouponList.forEach { coupon ->
                                    val loyaltyID = coupon.guest?.loyaltyGuestId

                                    // A loyaltyGuestId replaces the coupon's guestId on the coupon
                                    // object itself, so the change also reaches updateDatabase and
                                    // redeemedCouponsGlobal.
                                    if (loyaltyID != null) coupon.guestId = loyaltyID
                                    couponsToServer.add(coupon)
                                    coupon.guest?.let { guest: VoucherItemGuest ->
                                        guestsToServer.add(guest)
                                    }
                                }

                                // The totals come from the response's totalValue and
                                // bonusVoucherTotalValue, not from sums over the list.
                                view.displayStatisticViews(couponsToServer, Pair(startDate, endDate), it.data.totalValue, it.data.bonusVoucherTotalValue)

                                val translatedCoupons : MutableList<VoucherConfigLanguage> = mutableListOf()

                                it.data.voucherCouponList.forEach { coupons ->
                                    coupons.configTranslationList?.let { translations -> translatedCoupons.addAll(translations) }
                                }
                                DbHelper().updateDatabase(db, it?.data?.voucherCouponList!!.toMutableList())

                                // The list must be in redeemedCouponsGlobal before the next call,
                                // because that call's callbacks merge into it and display it.
                                redeemedCouponsGlobal.addAll(it?.data?.voucherCouponList!!)

                                getVoucherGeneratedCouponList(accountId, locationId)
                            }
                            else {
                                // An empty result shows the statistics with no coupons and zero
                                // totals, then ends both indicators.
                                view.displayStatisticViews(null, Pair(startDate, endDate), 0.0f, 0.0f)
                                view.isProgressBarVisible(false)
                                view.stopRefreshing()
                            }
                        }
                        else -> {
                            view.isProgressBarVisible(false)
                        }

                    }
                }, {
                    // Any throwable raised inside this handler, including one from the Fragment
                    // cast, is caught below and dropped.
                    try {
                        view.isProgressBarVisible(false)
                        // checkForInternetError receives a callback that repeats this request with
                        // the same ids; when it returns false, the generic error toast shows.
                        if (!it.checkForInternetError(view as Fragment) {
                                    getVoucherCouponList(accountId, locationId)
                                }) {
                            view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                        }

                        showELog(it)
                    } catch (it: Throwable) {

                    }
                })
        )
    }

    /**
     * Fetches generated coupons for the same ids and date range, stores the type 5 ones with their
     * guests, then merges the results with the redeemed ones for display.
     */
    private fun getVoucherGeneratedCouponList(accountID: Int, locationID: Int) {
        val filterType = SharedPreferencesManager(context).getRedeemedFilterDateType()
        val filterFrom = SharedPreferencesManager(context).getRedeemedFilterDateFrom()
        val filterTo = SharedPreferencesManager(context).getRedeemedFilterDateTo()
        val (startDate, endDate) = DateRangeUtils.getDateFilter(filterType, filterFrom, filterTo)

        var disposable = CompositeDisposable()
        disposable.add(App().enspectMeClient.getRestClient(context)
                .getVoucherCouponGeneratedList(
                        GetVoucherCouponRedeemedListRequest(
                                accountId = accountID,
                                locationIdList = locationID,
                                startDate = startDate,
                                endDate = endDate
                        ).getQueryMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: GetVoucherCouponGeneratedListResponse ->
                    when (it.status) {
                        1 -> {
                            if (it.data.voucherCouponList?.isNotEmpty() == true) {
                                // Adds guest ID from endpoint; only coupons of voucher type 5 are stored
                                val generatedCouponsToServer = arrayListOf<GeneratedCoupons>()
                                val guestsToServer = arrayListOf<VoucherItemGuest>()
                                it.data.voucherCouponList.filter { coupon -> coupon.voucherType == 5 }.forEach { coupon ->
                                    val loyaltyID = coupon.guest?.loyaltyGuestId

                                    if (loyaltyID != null) coupon.guestId = loyaltyID
                                    generatedCouponsToServer.add(coupon)
                                    coupon.guest?.let { guest: VoucherItemGuest ->
                                        guestsToServer.add(guest)
                                    }
                                }

                                // Inserting data
                                Completable.fromAction {
                                    // Both inserts run in one action on the io scheduler; if
                                    // either throws, the error callback below shows the alert
                                    // dialog and logs the error.
                                    db.couponsDao().insertAllGeneratedCoupons(generatedCouponsToServer)
                                    db.guestsDao().insertAll(guestsToServer)
                                }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // Once the inserts finish, the sold-coupons DbHelper
                                            // reads coupons back, and they are merged into
                                            // couponsGlobal by id.
                                            pl.selvario.enspectme.app.ui.view.main.soldCoupons.DbHelper().getGeneratedCoupons(db, { generatedCoupons, coupons ->
                                                val finalCoupons = combineCoupons(couponsGlobal, coupons)
                                                // Here it is still the server response, so every
                                                // generated coupon in it is merged, not only the
                                                // type 5 ones stored above; an entry whose
                                                // voucherConfigId is already present is skipped.
                                                val finalRedeemed = combineGeneratedList(redeemedCouponsGlobal, it.data.voucherCouponList)

                                                view.setCoupons(finalCoupons)
                                                // applyFilter filters and sorts the merged list as
                                                // one list, so generated and redeemed entries are
                                                // ordered together.
                                                view.displayCoupons(applyFilter(finalRedeemed))
                                                view.isProgressBarVisible(false)
                                                view.stopRefreshing()
                                            }, { error ->
                                                view.isProgressBarVisible(false)
                                                view.stopRefreshing()
                                                view.showAlertDialog()
                                                showELog(error)
                                            }
                                            )
                                        }, { error ->
                                            view.isProgressBarVisible(false)
                                            view.stopRefreshing()
                                            view.showAlertDialog()
                                            showELog(error)
                                        })

                            } else {
                                // Nothing was generated in the period: the redeemed list alone is shown.
                                view.setCoupons(couponsGlobal)
                                view.displayCoupons(applyFilter(redeemedCouponsGlobal))
                                view.isProgressBarVisible(false)
                                view.stopRefreshing()
                            }
                        }
                        else -> {
                            view.isProgressBarVisible(false)
                        }
                    }
                }, {
                    // On a network failure the redeemed results gathered so far are still shown,
                    // followed by the error toast.
                    view.setCoupons(couponsGlobal)
                    view.displayCoupons(applyFilter(redeemedCouponsGlobal))
                    view.isProgressBarVisible(false)
                    view.stopRefreshing()
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))

                })
        )
    }


    /**
     * Mutates and returns target itself. Each generated coupon is converted and added only if no
     * entry in target has its voucherConfigId. For example, redeemed config ids [4, 7] plus
     * generated [7, 9, 9] give [4, 7, 9].
     */
    internal fun combineGeneratedList(target: MutableList<RedeemedCoupons>, additions: List<GeneratedCoupons>): List<RedeemedCoupons> {
        additions.forEach {
            val couponToServer = CouponUtil.generatedToRedeemed(it)
            // target grows inside the loop, so each new entry is also checked against entries
            // added earlier in this call; each check scans the whole list.
            if (!target.any { coupon -> coupon.voucherConfigId == couponToServer.voucherConfigId })
                target.add(couponToServer)
        }
        return target
    }

    /**
     * Mutates and returns target itself, appending only coupons whose id is not already present, so
     * couponsGlobal grows in place.
     */
    internal fun combineCoupons(target: MutableList<Coupons>, additions: List<Coupons>): List<Coupons> {
        additions.forEach {
            // target grows during the loop, so when ids repeat within additions only the first is
            // kept. For example, target ids [1, 2] and additions [2, 3, 3] give [1, 2, 3].
            if (!target.any { coupon -> coupon.id == it.id })
                target.add(it)
        }
        return target
    }

    companion object {
        /**
         * Time window codes; timeMode holds one of them.
         */
        const val TIME_24_H = 1
        const val TIME_48_H = 2
        const val TIME_7_D = 3

        /**
         * Invoice modes compared with the value applyFilter reads from preferences; INVOICE_ALL
         * has no branch of its own and keeps every coupon.
         */
        const val INVOICE_NONE = 0
        const val INVOICE_WITH= 1
        const val INVOICE_WITHOUT = 2
        const val INVOICE_ALL = 3
    }
}
