/*
 * Presenter for a screen where a loyalty guest redeems a prize: it loads the user, guest and prize
 * data and reports results to the view. attachView must run before any other method, because it
 * sets the lateinit view, context, database, Picasso instance and download URL that every other
 * method reads. Each flow reads from Room DAOs or the REST client on the io scheduler and hands
 * results to the view on the main thread. Guest data comes from a JSON cache in shared preferences
 * when present, otherwise from the API. A successful redemption is both shown to the view and
 * stored locally as a redeemed coupon.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.fileExists
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.request.RedeemPointsRequest
import pl.selvario.enspectme.domain.methods.response.TempLoyaltyUsers
import pl.selvario.enspectme.domain.methods.response.VoucherItemGeneratedItem
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Prizes

class AddPrizePresenter : AddPrizeContract.Presenter {

    lateinit var view: AddPrizeContract.View
    lateinit var context: Context
    /**
     * Base URL for picture downloads, used only by saveImages; attachView sets it.
     */
    private lateinit var server: String
    /**
     * Built on the shared OkHttp client, so image requests go through the same client as the app's
     * API calls.
     */
    private lateinit var picasso: Picasso
    lateinit var db: DatabaseConfig

    /**
     * The view's initView is called last, after every field is set, so the view may call back into
     * the presenter from it.
     */
    override fun attachView(baseView: AddPrizeContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig

        val okHttpClient = EnspectMeOkHttpClient.getInstance(context)
        picasso = Picasso.Builder(context).downloader(OkHttp3Downloader(okHttpClient)).build()

        // Throws NullPointerException, so attachView stops before initView, when the stored server
        // list has no "enspectMeAPI" entry or that entry has no url. No separator is added: a url
        // "X/" gives "X/FileDownload".
        server = StringBuilder().append(
                SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url
                        ?: throw NullPointerException())
                .append("FileDownload")
                .toString()
        view.initView()
    }

    /**
     * Needs the current user's location and account ids for the API request, so the user is loaded
     * first and the guest lookup happens in its callback.
     */
    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        var compositeDisposable = CompositeDisposable()
        compositeDisposable.add(db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { t -> t.handleErrorFromThrowable(view, context) }
                .subscribe(
                        { userWithPrefs ->

                            var isGuestDataLoaded = false

                            // Any failure while reading the cache is swallowed so that the API
                            // fallback runs. This covers a missing preference, malformed JSON, or
                            // Gson returning null, which then fails on users.users.
                            try {
                                var users = Gson().fromJson(SharedPreferencesManager(context).getTempLoyaltyUsers(), TempLoyaltyUsers::class.java)
                                // The cache map is keyed by guest id as a Long, so only an exact
                                // id match counts as a hit.
                                if (users.users.containsKey(loyaltyGuestID)) {
                                    view.initUserDetails(users.users[loyaltyGuestID]
                                            ?: throw NullPointerException())
                                    isGuestDataLoaded = true
                                }
                            } catch (e: Throwable) {
                                // cached guest data unavailable, fetched from the API below
                            }

                            // Reached on a cache miss or on any cache failure.
                            if (!isGuestDataLoaded) {
                                val request = GetLoyaltyGuestDataRequest(
                                        locationId = userWithPrefs.locationId?.toLong(),
                                        accountId = userWithPrefs.accountID?.toLong(),
                                        loyaltyGuestID = loyaltyGuestID)

                                // The ids are converted to Long and stay null when the user has
                                // none; getQueryMap builds the query from the request.
                                App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(request.getQueryMap())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnError { t -> t.handleErrorFromThrowable(view, context) }
                                        .subscribe(
                                                { response ->
                                                    if (response.data != null) {
                                                        view.initUserDetails(response.data ?: throw NullPointerException())
                                                    } else {
                                                        // A response without data is treated as "guest not
                                                        // found" and not as an error.
                                                        view.showAlertDialog()
                                                    }
                                                },
                                                { error ->
                                                    error.checkForInternetError(view as Fragment) {
                                                        // The retry re-runs the whole method, including the
                                                        // user load and the cache check. The cast needs the
                                                        // view to be a Fragment, or it throws
                                                        // ClassCastException.
                                                        getLoyaltyGuestData(loyaltyGuestID)
                                                    }
                                                }
                                        )
                            }
                        },
                        { error -> }
                ))
    }

    /**
     * A null prize from the DAO shows the same alert dialog as a missing guest.
     */
    override fun getPrizeById(prizeID: Int) {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(db.prizesDao().getPrizeByID(prizeID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { t -> t.handleErrorFromThrowable(view, context) }
                .subscribe(
                        { prize -> if (prize != null) view.initPrize(prize) else view.showAlertDialog() },
                        { error ->
                        }
                )
        )
    }

    /**
     * The user is loaded first because the request needs the user's locationId. The points,
     * language and prize id come from the prize, and the date is the current local time.
     */
    override fun redeemPoints(prize: Prizes, guestId: Long) {
        view.isProgressBarVisible(true)

        var compositeDisposable = CompositeDisposable()
        compositeDisposable.add(db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { t -> t.handleErrorFromThrowable(view, context) }
                .subscribe(
                        { userWithPrefs ->

                            App().enspectMeClient.getRestClient(context).redeemPoints(
                                    RedeemPointsRequest(
                                            points = prize.value,
                                            locationId = userWithPrefs.locationId,
                                            iSOLang = prize.isoLang,
                                            date = DateUtil.formatDate(Date(), "yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                                            guestId = guestId,
                                            prizeID = prize.prizeId)
                            )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError { t -> t.handleErrorFromThrowable(view, context) }
                                    .subscribe(
                                            {
                                                // The details are shown before the coupon is saved
                                                // locally. The save runs on its own, so a failed
                                                // save never reaches the view.
                                                view.displayPrizeDetails(guestId, prize.name, prize.description)
                                                // The guest id is narrowed to Int. Ids above
                                                // Int.MAX_VALUE wrap, for example 2147483648 becomes
                                                // -2147483648.
                                                addPrizeToRedeemedCoupons(prize, guestId.toInt())
                                            },
                                            { error ->
                                            })
                        },
                        { error -> }
                )
        )
    }

    /**
     * The DAO write runs entirely on the io scheduler. Errors are only logged, so the caller gets
     * no result either way.
     */
    internal fun addPrizeToRedeemedCoupons(prize: Prizes, guestId: Int) {
        CompositeDisposable().add(
                Completable.fromAction {
                    val coupon = prize.toRedeemedCoupon()
                    // usedDate is stamped when the local save runs, not reused from the redeem
                    // request. The two timestamps can therefore differ.
                    coupon.usedDate = DateUtil.formatDate(Date(), "yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    coupon.guestId = guestId
                    // With an upsert, redeeming the same coupon again overwrites the stored row
                    // instead of failing on a duplicate.
                    db.couponsDao().upsertRedeemedCoupon(coupon)
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                {
                                },
                                { error ->
                                    showELog(error)
                                })
        )
    }


    /**
     * Walks every translation of every generated voucher item and downloads each picture not yet
     * on disk. A null list, or a null translation list, is skipped.
     */
    private fun saveImages(generatedList: List<VoucherItemGeneratedItem>?) {

        generatedList?.forEach { generated ->
            generated.configTranslationList?.forEach {
                val pictureGuid = it.pictureGuid
                // Null GUIDs and files already saved are skipped, so repeated calls fetch only the
                // missing pictures.
                if (pictureGuid != null && !fileExists(context, pictureGuid))
                    Completable.fromAction {
                        // With server "X/FileDownload" and GUID g, the URL is
                        // "X/FileDownload?guid=g&MaxResolution=480".
                        val url = String.format("%s?guid=%s&MaxResolution=%d", server, pictureGuid, 480);
                        // Picasso's get() is a blocking download, which is why it runs inside a
                        // Completable on the io scheduler instead of on the main thread.
                        val response = picasso.load(url).get()
                        saveFile(context, response, pictureGuid)
                    }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { error -> showELog(error) }
                            .subscribe(
                                    {
                                    },
                                    { error -> })

            }
        }
    }


}
