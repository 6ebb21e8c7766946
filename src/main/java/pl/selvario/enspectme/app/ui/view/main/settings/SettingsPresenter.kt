/*
 * Presenter for a settings screen that refills local database tables from remote services, loads
 * printers, looks up an account and resets the device. attachView must run first: it stores the
 * view, context and database, builds a Picasso instance and computes the file-download base URL
 * that every picture fetch reuses. The prize and coupon refreshes clear their tables, read the
 * stored user on an io thread and then call the REST fetchers below. Those fetchers insert rows in
 * batches and save pictures to files named by their GUIDs. getClient and getApiWebInstances form a
 * chain of two lookups that hands its result back to the view.
 */
package pl.selvario.enspectme.app.ui.view.main.settings

import android.content.Context
import androidx.fragment.app.Fragment
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetApiWebInstanceRequest
import pl.selvario.enspectme.domain.methods.request.GetClientRequest
import pl.selvario.enspectme.domain.methods.request.GetPrintersRequest
import pl.selvario.enspectme.domain.methods.request.GetPrizeListForVoucherRequest
import pl.selvario.enspectme.domain.methods.request.GetPrizeListVouchersRequest
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.methods.response.VoucherList
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.CouponAttachment
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherLocation
import pl.selvario.enspectme.model.ui.model.Vouchers

class SettingsPresenter : SettingsContract.Presenter {

    /**
     * Sent as the version number in the instance-list query built in getApiWebInstances; it is a
     * var, so a caller can change it before that request.
     */
    var mobileVersion = 232

    lateinit var context: Context
    lateinit var db: DatabaseConfig
    lateinit var view: SettingsContract.View

    /**
     * Base URL for picture downloads, filled by attachView; the GUID and MaxResolution query
     * parameters are appended per image.
     */
    private lateinit var server: String
    private lateinit var picasso: Picasso

    override fun attachView(
        baseView: SettingsContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        view = baseView
        context = baseContext
        db = databaseConfig
        // Picture loads go through the app's shared OkHttp client, so they use that client's
        // configuration.
        picasso = Picasso.Builder(baseContext)
            .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context)))
            .build()
        val sharedPrefsUtils = SharedPrefsUtils()
        // The stored server URL gets "FileDownload" appended with no separator added, so the
        // stored URL must already end with one. The !! throws if no "enspectMeAPI" entry or URL is
        // stored, and then initView is never reached.
        server = StringBuilder()
            .append(sharedPrefsUtils.readServers(context).api["enspectMeAPI"]?.url!!)
            .append("FileDownload")
            .toString()
        // Called only after every field is set, so the view can use the presenter from inside
        // initView.
        view.initView()
    }

    /**
     * Voucher and prize rows are deleted before anything is fetched, so if the later network call
     * fails both tables stay empty until the next refresh.
     */
    override fun refreshPrizes() {
        view.isProgressBarVisible(true)
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(Completable.fromAction {
            db.vouchersDao().removeAll()
            db.prizesDao().removeAll()
        }
            .subscribeOn(Schedulers.io())
            .subscribe(Action {
                // The stored user must have a non-null accountID, which is the only value passed
                // on to getPrizeListVouchers.
                CompositeDisposable().add(db.userDao().getUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ user -> getPrizeListVouchers(user.accountID!!) }, {
                    view.isProgressBarVisible(false)
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                }))
            }, Consumer {
                // Reached when a delete fails; the user lookup and all network requests are then
                // skipped.
                view.isProgressBarVisible(false)
                view.showToast(context.getString(R.string.kSSCodeErrorOccured))
            }))
    }

    /**
     * Only coupon rows are cleared here; the translation, location and attachment tables are only
     * written by the inserts in getVoucherCouponList.
     */
    override fun refreshCoupons() {
        view.isProgressBarVisible(true)
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            Completable.fromAction {
                db.couponsDao().removeAll()
            }.subscribeOn(Schedulers.io())
                .subscribe(Action {
                    // This query reads the user together with preferences, because the coupon
                    // request also needs a locationId; both it and accountID must be non-null.
                    CompositeDisposable().add(db.userDao().getUserWithPreferences().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ user -> getVoucherCouponList(user.accountID!!, user.locationId!!) }, {
                        view.isProgressBarVisible(false)
                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                    }))
                }, Consumer {
                    view.isProgressBarVisible(false)
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                })
        )
    }

    /**
     * doFinally runs after the deletes complete or fail, so the start screen is shown and the
     * stored values are cleared either way.
     */
    override fun resetDevice() {

        Completable.fromAction {
            db.userDao().removeAll()
            db.preferencesDao().removeAll()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.displayStartActivity()
                // Writes zero and empty values through the preferences manager, so later reads of
                // the backed-up values get those defaults.
                SharedPreferencesManager(context).backupPreferences(0, "", "", 0, "", "")
                SharedPreferencesManager(context).setShortcuts("")
                // The access GUID is overwritten with an empty string rather than removed.
                SharedPrefsUtils().saveString(context, "KEY_ACCESS_GUID", "")
                App().externalApiClient.clearRestClient()
            }
            .subscribe()
    }

    /**
     * Requests the account's vouchers in the device language, as the two-letter code that
     * Locale.getDefault().language returns. On status 1, each voucher becomes a Vouchers row and
     * starts its own prize request.
     */
    internal fun getPrizeListVouchers(accountId: Int) {
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            App().enspectMeClient.getRestClient(context).getPrizeListVouchers(GetPrizeListVouchersRequest(accountId, Locale.getDefault().language).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val vouchersArrayList = ArrayList<Vouchers>()
                    if (it.status == 1) {
                        // A missing data block or voucher list is treated as empty, so nothing is
                        // inserted and no prize requests start.
                        val list: List<VoucherList> = it.data?.voucherList ?: listOf()
                        for (v in list) {
                            vouchersArrayList.add(Vouchers(null, v.id, v.title))
                            // Starts one prize fetch per voucher before the voucher rows are
                            // written. v.id must be non-null, or the !! throws inside the success
                            // handler.
                            getPrizeListForVoucher(accountId, v.id!!)
                        }
                        Completable.fromAction { db.vouchersDao().insertAll(vouchersArrayList) }.subscribeOn(Schedulers.io()).subscribe()
                    } else {
                        view.isProgressBarVisible(false)
                    }
                    // Hides the spinner as soon as the voucher list is handled, while the prize
                    // downloads started above may still be running.
                    view.isProgressBarVisible(false)
                }, {
                    view.isProgressBarVisible(false)
                    // checkForInternetError gets a retry lambda that calls this method again with
                    // the same account. The generic toast is shown only when it returns false. The
                    // view has to be a Fragment, or the cast throws.
                    if (!it.checkForInternetError(view as Fragment) { getPrizeListVouchers(accountId) }) {
                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                    }
                })
        )
    }

    /**
     * Fetches the prizes of one voucher once per stored language. For example, three languages and
     * two vouchers make six requests. An empty language table makes no requests. Each prize row is
     * tagged with the language code and the voucher id, so the same prize appears once per
     * language.
     */
    internal fun getPrizeListForVoucher(accountId: Int, voucherConfigId: Int) {
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            db.languageDao().getLanguages()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    if (it.isNotEmpty())
                        for (l in it) {
                            val disposableVouchers = CompositeDisposable()
                            disposableVouchers.add(
                                App().enspectMeClient.getRestClient(context).getPrizeListForVoucher(GetPrizeListForVoucherRequest(accountId,
                                    voucherConfigId, l.abbreviation).getQueryMap())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ it2 ->
                                        if (it2.status == 1) {
                                            // A fresh list for each language response, so each
                                            // response is inserted as its own batch.
                                            val prizesArrayList = ArrayList<Prizes>()
                                            val list = it2.data?.prizeList ?: listOf()
                                            for (p in list) {

                                                val id = p.id
                                                val name = p.name
                                                val value = p.value
                                                val redeemModeType = p.redeemModeType
                                                val description = p.description
                                                val userDateSelection = p.isUserDateSelection
                                                val pictureFileGuid = p.pictureFileGuid
                                                val language = l.abbreviation
                                                prizesArrayList.add(
                                                    Prizes(
                                                        prizeId = id,
                                                        name = name,
                                                        value = value,
                                                        redeemModeType = redeemModeType,
                                                        description = description,
                                                        isUserDateSelection = userDateSelection,
                                                        pictureFileGuid = pictureFileGuid,
                                                        isoLang = language,
                                                        voucherConfigId = voucherConfigId
                                                    )
                                                )

                                                // Picasso's get() blocks until the bitmap arrives,
                                                // so the download and file write run on the io
                                                // scheduler. A failure is only logged, and the prize
                                                // row is still inserted.
                                                Completable.fromAction {
                                                    if (pictureFileGuid != null) {
                                                        // With MaxResolution fixed at 480, a GUID g produces
                                                        // the server URL followed by
                                                        // "?guid=g&MaxResolution=480".
                                                        val imageEndpoint = String.format("%s?guid=%s&MaxResolution=%d", server,
                                                            pictureFileGuid, 480)
                                                        val requestCreator = picasso.load(imageEndpoint)
                                                        val bitmap = requestCreator.get()
                                                        saveFile(context, bitmap, pictureFileGuid)
                                                    }
                                                }.subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(Action {

                                                    }, {
                                                        this.showELog(it)
                                                        this.showELog("Could not load new images")
                                                    })
                                            }
                                            // The insert does not wait for the picture downloads,
                                            // so rows can exist before their picture files are
                                            // saved.
                                            Completable.fromAction { db.prizesDao().insertAll(prizesArrayList) }.subscribeOn(Schedulers.io()).subscribe()
                                        } else {
                                            // A response whose status is not 1 only hides the
                                            // spinner; that language's prizes stay absent.
                                            view.isProgressBarVisible(false)
                                        }
                                    }, {
                                        view.isProgressBarVisible(false)
                                        if (!it.checkForInternetError(view as Fragment) { getPrizeListForVoucher(accountId, voucherConfigId) }) {
                                            view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                        }
                                    })
                            )
                        }
                }, Throwable::printStackTrace)
        )
    }

    /**
     * Fetches the coupons for one account and location; the account id is widened to Long for the
     * request. On status 1 with a non-empty list, it collects the coupons and their child rows and
     * then stores all of them in one background write.
     */
    internal fun getVoucherCouponList(accountId: Int, locationID: Int) {
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            App().enspectMeClient.getRestClient(context).getVoucherCouponList(accountId.toLong(), locationID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.status == 1) {
                        if (!it.data.voucherCouponList.isNullOrEmpty()) {

                            val couponsArrayList = ArrayList<Coupons>()
                            val couponConfigLanguageArrayList = ArrayList<VoucherConfigLanguage>()
                            val couponLocationArrayList = ArrayList<VoucherLocation>()
                            val couponAttachmentArrayList = ArrayList<CouponAttachment>()

                            for (c in it.data.voucherCouponList) {
                                // The list items are stored unchanged as coupon rows.
                                couponsArrayList.add(c)

                                // The coupon's picture is saved under its GUID on an io thread,
                                // and a failure is only logged. Coupons without a GUID skip the
                                // download.
                                Completable.fromAction {
                                    val guid = c.pictureGuid
                                    if (guid != null) {
                                        val imageEndpoint = String.format("%s?guid=%s&MaxResolution=%d", server, guid, 480)
                                        val requestCreator = picasso.load(imageEndpoint)
                                        val bitmap = requestCreator.get()
                                        saveFile(context, bitmap, guid)
                                    }
                                }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                    .subscribe(Action {

                                    }, {
                                        this.showELog(it)
                                        this.showELog("Could not load new images")
                                    })

                                // Each translation gets couponId set to the parent coupon's id
                                // before it is stored, because that field is what links it to its
                                // coupon. A null list is skipped.
                                if (c.configTranslationList != null) {
                                    for (ct in c.configTranslationList!!) {
                                        ct.couponId = c.id
                                        // Translations can carry their own picture, which is
                                        // downloaded the same way as the coupon's picture.
                                        Completable.fromAction {
                                            val guid = ct.pictureGuid
                                            if (guid != null) {
                                                val imageEndpoint = String.format("%s?guid=%s&MaxResolution=%d", server, guid, 480)
                                                val requestCreator = picasso.load(imageEndpoint)
                                                val bitmap = requestCreator.get()
                                                saveFile(context, bitmap, guid)
                                            }
                                        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                            .subscribe(Action {

                                            }, {
                                                this.showELog(it)
                                                this.showELog("Could not load new images")
                                            })

                                        couponConfigLanguageArrayList.add(ct)
                                    }
                                }
                                if (c.locationList != null) {
                                    for (cl in c.locationList!!) {
                                        // Location rows are linked to their coupon the same way,
                                        // through couponId.
                                        cl.couponId = c.id
                                        couponLocationArrayList.add(cl)
                                    }
                                }
                            }

                            // Inserts the coupons first and then their child tables, all in one
                            // background action. If an earlier insert throws, the later ones are
                            // skipped.
                            Completable.fromAction {
                                db.couponsDao().insertAllCoupons(couponsArrayList)
                                db.couponsDao().insertAllCouponConfigLanguages(couponConfigLanguageArrayList)
                                db.couponsDao().insertAllCouponLocations(couponLocationArrayList)
                                db.couponsDao().insertAllCouponAttachments(couponAttachmentArrayList)
                            }.subscribeOn(Schedulers.io()).subscribe()
                        }
                    }
                    // Reached for every successful response, including a status other than 1 or an
                    // empty list. In those cases nothing is written, and the table cleared by
                    // refreshCoupons stays empty.
                    view.isProgressBarVisible(false)
                }, {
                    view.isProgressBarVisible(false)
                    if (!it.checkForInternetError(view as Fragment) { getVoucherCouponList(accountId,  locationID) }) {
                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                    }
                })
        )
    }

    /**
     * When the print client returns null, the view is asked to set up printing instead of loading
     * printers.
     */
    override fun getPrinters() {
        val eprintClient = App().eprintClient
        val client = eprintClient.getRestClientNullable(context)
        if (client != null) {
            val disposable = CompositeDisposable()
            disposable.add(
                client.getPrinters(GetPrintersRequest("0").getQueryMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val list = ArrayList<GetPrintersItemResDto>()
                        // Only an HTTP 200 response updates the view. Other codes and request
                        // errors leave the view untouched, because the error handler is empty.
                        if (it.code() == 200) {
                            // A null or empty item list still passes an empty list to setPrinters.
                            // Items whose isDeleted is 1 are dropped.
                            if (!it.body()?.data?.items.isNullOrEmpty()) {
                                for (i in it.body()?.data?.items!!) {
                                    if (i.isDeleted != 1)
                                        list.add(i)
                                }
                            }
                            view.setPrinters(list)
                        }
                    }, {})
            )
        } else {
            view.setupEprintMe()
        }
    }

    /**
     * Looks up an account by its GUID. Failure (status null or not 1) shows the server's message
     * if there is one, reloads the server list and hides the spinner. Success stores the GUID and
     * account name, then continues with getApiWebInstances, so the spinner stays visible at that
     * point.
     */
    override fun getClient(guid: String) {
        view.isProgressBarVisible(true)
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            App().intelliAdminClient.getWebClient(context).getClient(GetClientRequest(guid).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.status == null || it.status != 1) {
                        it.statusMessage?.let {
                            context.toast(it.toString())
                        }
                        view.readServers()
                        view.isProgressBarVisible(false)
                    } else {
                        SharedPreferencesManager(context).setAccountGUID(guid)
                        // Falls back to "EnspectMe" when the response has no name.
                        SharedPreferencesManager(context).setIntelliAdminContextName(it.data?.name ?: "EnspectMe")
                        // The id may be null here; it is only dereferenced when getApiWebInstances
                        // finds instances.
                        getApiWebInstances(it.data?.id, guid)
                    }
                }, {
                    view.readServers()
                    view.isProgressBarVisible(false)
                })
        )
    }

    /**
     * Requests the app instances for the account with this presenter's mobileVersion. A non-empty
     * list goes to the view's integrity check together with the GUID. An empty list clears and
     * reloads the servers, and an error reloads them and toasts the error message.
     */
    private fun getApiWebInstances(intelliAdminClientId: Int?, guid: String) {
        val disposable: CompositeDisposable = CompositeDisposable()
        disposable.add(
            App().intelliAdminClient.getWebClient(context).getClientAppInstanceList(GetApiWebInstanceRequest("<APP_GUID>",
                mobileVersion, intelliAdminClientId).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.data.size > 0) {
                        // The !! throws if the client lookup returned no id. The spinner is not
                        // hidden in this branch here.
                        view.checkDataIntegrity(guid, it.data, intelliAdminClientId!!)
                    } else {
                        view.clearServers()
                        view.readServers()
                        view.isProgressBarVisible(false)
                    }
                }, {
                    it.printStackTrace()
                    view.readServers()
                    view.isProgressBarVisible(false)
                    context.toast(it.message.toString())
                })
        )
    }
}
