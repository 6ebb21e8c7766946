/*
 * Keeps a local copy of voucher coupons in step with the remote API and passes them to the coupons
 * screen. attachView must run first, because it sets the view, context, database, image loader and
 * download URL that every other method uses. refreshCoupons clears the four coupon tables, reads
 * the stored user and then calls getVoucherCouponList. That method fetches coupons for the user's
 * account and location, caches missing pictures as files, stamps child rows with their coupon id,
 * inserts everything and displays it. getCoupons instead reads the rows already stored and
 * attaches their translations before display.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons

import android.content.Context
import androidx.fragment.app.Fragment
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.fileExists
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherAttachment
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherLocation

class CouponsPresenter : CouponsContract.Presenter {

    /**
     * These three properties are set only in attachView, so calling any presenter method before it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var view: CouponsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    /**
     * Built in attachView with a downloader over the client from
     * EnspectMeOkHttpClient.getInstance, so picture requests in getVoucherCouponList go through
     * that client.
     */
    private lateinit var picasso: Picasso
    /**
     * Base of every picture URL: the "enspectMeAPI" url with FileDownload appended, so a url
     * ending in "/api/" gives ".../api/FileDownload".
     */
    private lateinit var server: String

    override fun attachView(baseView: CouponsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        this.picasso =
            Picasso.Builder(context).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()
        // The !! throws if the stored servers have no "enspectMeAPI" entry or it has a null url,
        // and then initView is never reached.
        server =
            "${SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!!}FileDownload"
        view.initView()
    }

    override fun refreshCoupons() {
        view.isProgressBarVisible(true)
        CompositeDisposable().add(
            Completable.fromAction {
                // blockingGet makes each removal finish before the next one starts, all on the io
                // thread, so the user lookup and fresh fetch begin only after the tables are
                // empty.
                db.couponsDao().removeCoupons().blockingGet()
                db.couponsDao().removeCouponConfig().blockingGet()
                db.couponsDao().removeCouponLocations().blockingGet()
                db.couponsDao().removeCouponAttachments().blockingGet()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The fetch needs the account and location ids, which come from the stored
                    // user once clearing has succeeded.
                    CompositeDisposable().add(
                        db.userDao().getUserWithPreferences()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                getVoucherCouponList(
                                    it.accountID!!,
                                    it.locationId!!
                                )
                            },
                                {
                                    // Same fallback as a failed clear: generic toast, end
                                    // pull-to-refresh and hide the progress bar.
                                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                    view.stopRefreshing()
                                    view.isProgressBarVisible(false)
                                })
                    )
                }, {
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                    view.stopRefreshing()
                    view.isProgressBarVisible(false)
                })
        )

    }

    /**
     * Contract method with an empty body; the id is ignored.
     */
    override fun getLoyaltyGuestData(loyaltyGuestID: Int) {
    }

    /**
     * showProgressBar only decides whether the bar is shown here; nothing in this method hides it
     * after a successful read.
     */
    override fun getCoupons(showProgressBar: Boolean) {
        if (showProgressBar) {
            view.isProgressBarVisible(true)
        }
        val disposable = CompositeDisposable()
        disposable.add(
            this.db.couponsDao().getCouponsSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    it.handleErrorFromThrowable(view, context)
                    view.stopRefreshing()
                }
                .subscribe({ coupons ->
                    db.couponsDao().getConfigLanguageByCouponIds(coupons.mapNotNull { it.id })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { couponConfigLanguages ->
                                couponConfigLanguages.forEach { couponConfigLanguage ->
                                    coupons.firstOrNull { coupons -> coupons.id == couponConfigLanguage.couponId }?.let {
                                        // Groups language rows onto their coupon. For coupons 1
                                        // and 2 and rows with couponId 1, 1 and 2, coupon 1 gets
                                        // two entries and coupon 2 gets one. A row matching no
                                        // coupon is skipped.
                                        if (it.configTranslationList == null) it.configTranslationList =
                                            ArrayList()
                                        it.configTranslationList?.add(couponConfigLanguage)
                                    }
                                }
                                view.displayCoupons(coupons.toMutableList())
                            },
                            {
                                it.handleErrorFromThrowable(view, context)
                                view.stopRefreshing()
                                view.isProgressBarVisible(false)
                            }) // close db.couponsDao()

                },
                    {
                    })
        ) //close db.couponsDao()
    }//close getCoupons()

    /**
     * Called by refreshCoupons and by its own retry callback. It shows the coupons only when the
     * response has status 1 and a non-empty list; every other outcome just ends the refresh UI.
     */
    fun getVoucherCouponList(accountId: Int, locationID: Int) {
        val disposable = CompositeDisposable()
        disposable.add(
            App().getEnspectMeClient().getRestClient(context).getVoucherCouponList(accountId.toLong(), locationID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        if (data.status == 1) {
                            // A null or empty list is handled like a failed status: no tables are
                            // written and nothing is displayed.
                            val voucherCouponList = data.data?.voucherCouponList
                            if (voucherCouponList != null && voucherCouponList.isNotEmpty()) {
                                val mCoupons = ArrayList<Coupons>()
                                val mCouponsConfigLanguage = ArrayList<VoucherConfigLanguage>()
                                val mCouponLocations = ArrayList<VoucherLocation>()
                                val mCouponAttachments = ArrayList<VoucherAttachment>()
                                data.data?.voucherCouponList?.let { mCoupons.addAll(it) }
                                // Prepares the rows on the io thread before any insert. The
                                // database write starts only after this walk completes.
                                Completable.fromAction {
                                    mCoupons.forEach { coupon ->
                                        coupon.pictureGuid?.let { pictureGuid ->
                                            if (!fileExists(context, pictureGuid)) {
                                                Completable.fromAction {
                                                    // With server ".../FileDownload" and guid "abc" this
                                                    // gives
                                                    // ".../FileDownload?guid=abc&MaxResolution=480".
                                                    String.format(
                                                        "%s?guid=%s&MaxResolution=%d",
                                                        server,
                                                        pictureGuid,
                                                        480
                                                    ).let {
                                                        // The synchronous Picasso get() is used because this
                                                        // runs on the io thread. The guid is passed to
                                                        // saveFile, the same key fileExists checks.
                                                        saveFile(context, picasso.load(it).get(), pictureGuid)
                                                    }
                                                }.subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({}, {
                                                        // Download failures are only logged, so a coupon is
                                                        // still stored and shown without its picture.
                                                        showELog(it)
                                                        showELog("Could not load new images")
                                                    })
                                            }
                                        }
                                        coupon.configTranslationList?.let { configLanguages ->
                                            configLanguages.forEach {
                                                // Stamping couponId lets getCoupons later match
                                                // these rows through getConfigLanguageByCouponIds.
                                                it.couponId = coupon.id
                                                mCouponsConfigLanguage.add(it)
                                                // Translation pictures follow the same rule as
                                                // coupon pictures: fetched at 480 only when missing,
                                                // with errors only logged.
                                                it.pictureGuid?.let { configPictureGuid ->
                                                    if (!fileExists(context, configPictureGuid)) {
                                                        Completable.fromAction {
                                                            String.format(
                                                                "%s?guid=%s&MaxResolution=%d",
                                                                server,
                                                                configPictureGuid,
                                                                480
                                                            ).let {
                                                                saveFile(
                                                                    context,
                                                                    picasso.load(it).get(),
                                                                    configPictureGuid
                                                                )
                                                            }
                                                        }.subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe({}, {
                                                                showELog(it)
                                                                showELog("Could not load new images")
                                                            })
                                                    }
                                                }
                                            }
                                        }
                                        coupon.locationList?.let { locations ->
                                            locations.forEach {
                                                // Locations get the owning coupon id in the same way
                                                // before they are inserted.
                                                it.couponId = coupon.id
                                                mCouponLocations.add(it)
                                            }
                                        }
                                    }
                                }.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            Completable.fromAction {
                                                // Inserts run in this order on the io thread, after
                                                // the preparation walk has finished.
                                                db.couponsDao().insertAllCoupons(mCoupons)
                                                db.couponsDao().insertAllCouponConfigLanguages(mCouponsConfigLanguage)
                                                db.couponsDao().insertAllCouponLocations(mCouponLocations)
                                                db.couponsDao().insertAllCouponAttachments(mCouponAttachments)
                                            }.subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                    {
                                                        // Shows the in-memory list, which still carries the
                                                        // translation lists that came with the response.
                                                        view.displayCoupons(mCoupons)
                                                    },
                                                    {
                                                        // A failed insert ends the refresh UI without a
                                                        // message, and nothing is displayed.
                                                        view.stopRefreshing()
                                                        view.isProgressBarVisible(false)
                                                    }
                                                )
                                        },
                                        {
                                            showELog(it)
                                            showELog("Could not prepare coupons")
                                            view.stopRefreshing()
                                            view.isProgressBarVisible(false)
                                        })
                            } else {
                                view.stopRefreshing()
                                view.isProgressBarVisible(false)
                            }
                        } else {
                            view.stopRefreshing()
                            view.isProgressBarVisible(false)
                        }
                    },
                    {
                        // The cast requires the view to be a Fragment. On a connectivity error,
                        // checkForInternetError gets a retry callback that shows the progress bar
                        // and repeats the fetch with the same ids. Otherwise a generic toast is
                        // shown.
                        if (!it.checkForInternetError(view as Fragment, {
                                view.isProgressBarVisible(true)
                                getVoucherCouponList(accountId, locationID)
                            })) {
                            view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                        }
                        // The refresh UI is reset at once in both cases; a retry turns the
                        // progress bar back on itself.
                        view.stopRefreshing()
                        view.isProgressBarVisible(false)
                    }
                )
        )
    }

}
