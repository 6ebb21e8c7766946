/*
 * Presenter for the sold-coupons screen. It clears the locally cached generated coupons, reads the
 * stored user and preferences, and fetches the coupon list from the REST client using the saved
 * date filter. The results are stored with their guests in the local database, then filtered,
 * sorted and handed to the view together with totals for the statistics views. attachView must run
 * first, because every other method reads the lateinit view, context and db it sets. Database and
 * network work runs on the io scheduler, and view callbacks are observed on the main thread,
 * except in getUserPrefs.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import android.content.Context
import androidx.fragment.app.Fragment
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.component.DateRangeUtils
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetVoucherCouponRedeemedListRequest
import pl.selvario.enspectme.domain.methods.request.SavePrintJobItemModelDto
import pl.selvario.enspectme.domain.methods.request.SavePrintJobTemplateReplacementModelDto
import pl.selvario.enspectme.domain.methods.request.SavePrintJobsRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

class SoldCouponsPresenter : SoldCouponsContract.Presenter {

    private var timeMode: Int = TIME_24_H
    private var invoiceMode: Int = INVOICE_WITH
    /**
     * Set in attachView to the enspectMeAPI base URL with "FileDownload" appended.
     */
    private lateinit var server: String
    /**
     * Built in attachView so that image loads go through the shared EnspectMeOkHttpClient instead
     * of Picasso's default client.
     */
    private lateinit var picasso: Picasso
    lateinit var view: SoldCouponsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    /**
     * applyFilter compares the INVOICE_* values against the invoice mode stored in
     * SharedPreferencesManager.
     */
    companion object {
        const val TIME_24_H = 1
        const val TIME_48_H = 2
        const val TIME_7_D = 3
        const val INVOICE_NONE = 0
        const val INVOICE_WITH = 1
        const val INVOICE_WITHOUT = 2
        const val INVOICE_ALL = 3
    }

    /**
     * Sets up the collaborators, image loader and server URL before calling view.initView, so the
     * view starts only after everything it may call back into is ready.
     */
    override fun attachView(baseView: SoldCouponsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        db = databaseConfig

        picasso = Picasso.Builder(context)
                .downloader(
                        OkHttp3Downloader(
                                EnspectMeOkHttpClient.getInstance(this.context)
                        )
                )
                .build()

        // No separator is inserted, so a stored URL "X/" becomes "X/FileDownload". A missing
        // enspectMeAPI entry throws NullPointerException here, and then initView is never reached.
        server = "${SharedPrefsUtils().readServers(context)
                .api["enspectMeAPI"]?.url ?: throw NullPointerException()}FileDownload"


        view.initView()
    }

    /**
     * Runs a chain of four sequential steps: delete the cached generated coupons, load the user,
     * load the preferences, then request the list from the server. Each step starts only from the
     * previous step's success callback. A failure at any stage shows the generic error toast,
     * stops the refresh indicator and hides the progress bar.
     */
    override fun refreshGeneratedCoupons(showProgress: Boolean) {
        view.isProgressBarVisible(showProgress)
        val mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable.add(Completable.fromAction { db.couponsDao().removeGeneratedCoupons() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            val mCompositeDisposable1 = CompositeDisposable()
                            mCompositeDisposable1.add(db.userDao()
                                    .getUser()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ user ->
                                        val mCompositeDisposable3 = CompositeDisposable()
                                        mCompositeDisposable3.add(db.preferencesDao()
                                                .getPreferences()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe({ prefs ->
                                                    getVoucherCouponList(user.accountID ?: throw NullPointerException(), prefs.locationId ?: throw NullPointerException())
                                                    // The refresh indicator stops as soon as the request
                                                    // is issued. The progress bar stays visible until
                                                    // getVoucherCouponList reaches one of its outcomes.
                                                    view.stopRefreshing()
                                                }, {
                                                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                                    view.stopRefreshing()
                                                    view.isProgressBarVisible(false)
                                                }))
                                    }, {
                                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                        view.stopRefreshing()
                                        view.isProgressBarVisible(false)
                                    }))
                        }, {
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                    view.stopRefreshing()
                    view.isProgressBarVisible(false)
                }))


    }

    /**
     * Unlike the other reads, there is no observeOn here, so setPrefs is called on the io thread.
     * A failure is ignored without any feedback.
     */
    override fun getUserPrefs() {
        val mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable.add(
                db.preferencesDao().getPreferences()
                        .subscribeOn(Schedulers.io())
                        .subscribe({ prefs ->
                            view.setPrefs(prefs)
                        }, { })
        )
    }

    /**
     * Shows the coupons already stored in the local database without contacting the server. Both
     * outcomes hide the progress bar only when this call showed it.
     */
    override fun getRedeemedCoupons(showProgressBar: Boolean) {
        if (showProgressBar) {
            view.isProgressBarVisible(true)
        }
        val dbHelper = DbHelper()
        dbHelper.getGeneratedCoupons(
                db,
                { coupons, location ->
                    view.displayCoupons(applyFilter(coupons.toMutableList()), location)
                    if (showProgressBar) view.isProgressBarVisible(false)
                },
                { error ->
                    error.handleErrorFromThrowable(view, this.context)
                    view.stopRefreshing()
                    if (showProgressBar) view.isProgressBarVisible(false)
                }
        )
    }

    /**
     * The invoice mode is read from SharedPreferencesManager on every call; the local variable
     * shadows the field of the same name. For example, in INVOICE_WITH a coupon with
     * transactionNumber "" is dropped and one with "123" is kept. INVOICE_ALL, INVOICE_NONE and
     * unknown modes keep everything. Only voucherType 10 with a status other than 3 survives the
     * filter.
     */
    private fun applyFilter(coupons: List<GeneratedCoupons>): List<GeneratedCoupons> {
        val invoiceMode = SharedPreferencesManager(context).getInvoiceMode()
        return coupons
                .filter { item ->
                    when (invoiceMode) {
                        INVOICE_ALL -> true
                        INVOICE_NONE -> true
                        INVOICE_WITH -> item.transactionNumber.isNullOrEmpty().not()
                        INVOICE_WITHOUT -> item.transactionNumber.isNullOrEmpty()
                        else -> true
                    }
                }
                .filter { item -> item.voucherType == 10 }
                .filter { item -> item.status != 3 }
                // Newest coupons first
                .sortedByDescending { item ->
                    DateUtil.parseToDate(
                            item.generatedDate ?: DateUtil.currentDateAsString,
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                    )
                }
                .toMutableList()
    }

    /**
     * Builds the request from the saved sold-filter date type and bounds, then fetches the list
     * from the server. On success it caches the coupons and guests and displays the filtered list
     * with statistics. On failure it may retry through the internet-error check.
     */
    private fun getVoucherCouponList(accountId: Int, locationId: Int) {

        val dateRange =
                DateRangeUtils.getDateFilter(SharedPreferencesManager(context).getSoldFilterDateType(),
                        SharedPreferencesManager(context).getSoldFilterDateFrom(), SharedPreferencesManager(context).getSoldFilterDateTo())

        // The date range is sent only when both bounds are non-empty; otherwise the request
        // carries only the account and location.
        val getVoucherCouponRedeemedListRequest =
                if (dateRange.first.isNotEmpty() && dateRange.second.isNotEmpty()) {
                    GetVoucherCouponRedeemedListRequest(accountId,
                            locationId,
                            dateRange.first,
                            dateRange.second)

                } else {
                    GetVoucherCouponRedeemedListRequest(accountId, locationId)
                }

        CompositeDisposable().add(
                App().enspectMeClient.getRestClient(context)
                        .getVoucherCouponGeneratedList(getVoucherCouponRedeemedListRequest.getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    when (response.status) {
                                        // Status 1 is the only status treated as success. Any
                                        // other status only hides the progress bar and leaves the
                                        // refresh indicator running.
                                        1 -> {
                                            if (response.data.voucherCouponList.isNullOrEmpty()) {
                                                // An empty or null list still updates the statistics
                                                // views, with a null list and zero totals.
                                                view.displayStatisticViews(null,
                                                        dateRange, 0f, 0f)
                                                view.isProgressBarVisible(false)
                                                view.stopRefreshing()
                                            } else {
                                                val coupons = mutableListOf<GeneratedCoupons>()
                                                val guests = mutableListOf<VoucherItemGuest>()
                                                // When a coupon has a guest with a loyaltyGuestId,
                                                // that id overwrites coupon.guestId before saving.
                                                // For example, a guest with loyaltyGuestId 57 gives
                                                // guestId 57. Each non-null guest is collected for
                                                // insertion.
                                                response.data.voucherCouponList.forEach { coupon ->
                                                    val loyaltyGuestId = coupon.guest?.loyaltyGuestId
                                                    if (loyaltyGuestId != null)
                                                        coupon.guestId = loyaltyGuestId
                                                    coupons.add(coupon)
                                                    coupon.guest?.let { guests.add(it) }
                                                }
                                                // Both inserts run in one action on io, so if the
                                                // coupon insert throws, the guests are not inserted
                                                // and the error branch below runs.
                                                Completable.fromAction {
                                                    db.couponsDao().insertAllGeneratedCoupons(coupons)
                                                    db.guestsDao().insertAll(guests)
                                                }.subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe({
                                                            val dbHelper = DbHelper()
                                                            // After the insert, DbHelper reads the local data
                                                            // back only for its second value, which goes to
                                                            // displayCoupons. The coupon list shown comes from
                                                            // the server response, not from the database read.
                                                            dbHelper.getGeneratedCoupons(db, { generatedCoupons, vouchers ->
                                                                view.displayCoupons(
                                                                        applyFilter(response.data.voucherCouponList.toMutableList()),
                                                                        vouchers
                                                                )
                                                                // The statistics views receive the same filtered
                                                                // list as displayCoupons, together with the server's
                                                                // totalValue and bonusVoucherTotalValue.
                                                                view.displayStatisticViews(applyFilter(response.data.voucherCouponList.toMutableList()),
                                                                        dateRange,
                                                                        response.data.totalValue,
                                                                        response.data.bonusVoucherTotalValue)
                                                                view.isProgressBarVisible(false)
                                                                view.stopRefreshing()
                                                            },
                                                                    { error ->
                                                                        view.isProgressBarVisible(false)
                                                                        view.stopRefreshing()
                                                                        // Unlike the network-error path, local database
                                                                        // failures at this stage show an alert dialog
                                                                        // instead of a toast.
                                                                        view.showAlertDialog()
                                                                    })
                                                        }, {
                                                            view.isProgressBarVisible(false)
                                                            view.stopRefreshing()
                                                            view.showAlertDialog()
                                                            showELog(it)
                                                        })
                                            }

                                        }
                                        else -> {
                                            view.isProgressBarVisible(false)
                                        }
                                    }
                                },
                                {
                                    view.isProgressBarVisible(false)
                                    // The view is cast to Fragment, so it must be one.
                                    // checkForInternetError receives a lambda that repeats this
                                    // request with the same ids, and the generic toast appears
                                    // only when that check returns false.
                                    if (!it.checkForInternetError(view as Fragment) {
                                                getVoucherCouponList(
                                                        accountId,
                                                        locationId
                                                )
                                            }
                                    ) {
                                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                    }
                                }
                        )
        )
    }

    /**
     * Builds one print job per coupon, all using template 1, and sends them together in a single
     * request through the print client. The response content is not inspected; both outcomes only
     * hide the progress bar.
     */
    override fun printCoupon(generatedCoupons: List<GeneratedCoupons>) {
        view.isProgressBarVisible(true)
        val printJobs = ArrayList<SavePrintJobItemModelDto>()
        generatedCoupons.forEach { item ->
            val printJobTemplateReplacement = ArrayList<SavePrintJobTemplateReplacementModelDto>()
            // The QR text joins a fixed prefix, the guest's loyaltyGuestId or 0 when absent, and
            // the voucher code. For example, guest 57 with code ABC gives "#04#57#ABC".
            val qrCode = "#04#${item.guest?.loyaltyGuestId ?: 0}#${item.voucherCode}"
            printJobTemplateReplacement.add(SavePrintJobTemplateReplacementModelDto("#qrcode#", qrCode))
            printJobs.add(
                    SavePrintJobItemModelDto(
                            printerId = SharedPrefsUtils().readPrinter(context)?.printerId,
                            templateID = 1,
                            templateReplacements = printJobTemplateReplacement
                    )
            )
        }
        val mCompositeDisposable = CompositeDisposable()
        mCompositeDisposable.add(
                App().eprintClient.getRestClient(context)
                        .savePrintJobs(SavePrintJobsRequest(printJobs))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            view.isProgressBarVisible(false)
                        }, {
                            view.isProgressBarVisible(false)
                        })
        )
    }

}
