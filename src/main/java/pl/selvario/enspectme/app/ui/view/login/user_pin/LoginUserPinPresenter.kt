/*
 * Drives the PIN login screen. attachView must run first because it sets the view, context,
 * database, an image loader and the file download address, which the other methods and helper
 * classes read. loginUser records the session, clears the local tables on an io thread, then hands
 * off to LoginUserAction on the main thread. Each fetch method calls the REST client off the main
 * thread and passes the result to a separate consumer class, most of which are given this
 * presenter. Most errors hide the progress bar and show a toast; a few go to shared error
 * consumers.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import android.content.Context
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.manager.UserSessionManager
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetGlobalConfigurationRequest
import pl.selvario.enspectme.domain.methods.request.GetLanguageListRequest
import pl.selvario.enspectme.domain.methods.request.GetPrizeListVouchersRequest
import pl.selvario.enspectme.domain.methods.request.GetVoucherCouponRedeemedListRequest
import pl.selvario.enspectme.domain.methods.response.GetGlobalConfigurationResponse
import pl.selvario.enspectme.domain.methods.response.PrizeList
import pl.selvario.enspectme.domain.utils.ExternalApiManager
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Prizes

class LoginUserPinPresenter : LoginUserPinContract.Presenter {
    lateinit var context: Context
    /**
     * Database read by loginUser's wipe and, through the presenter, by helper actions such as
     * LanguageListInsertAction.
     */
    lateinit var db: DatabaseConfig
    /**
     * Base file download address built in attachView; PrizeImageDownloadAction appends the picture
     * guid and resolution query to it.
     */
    internal lateinit var server: String
    lateinit var view: LoginUserPinContract.View
    /**
     * Picasso instance that downloads through the app's own OkHttp client; used by
     * PrizeImageDownloadAction to fetch prize pictures.
     */
    internal lateinit var picasso: Picasso

    /**
     * Initialises every lateinit field, so it has to be called before any other method; calling
     * another method first throws an uninitialised property error.
     */
    override fun attachView(baseView: LoginUserPinContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        picasso = Picasso.Builder(baseContext).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()
        // The !! throws if the stored servers have no enspectMeAPI entry or that entry has no url.
        // Otherwise the url gets FileDownload appended, so a url "X/" becomes "X/FileDownload".
        server = SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!! + "FileDownload"
        // Runs last, after every field has been set.
        view.initView()
    }

    // Time limit setting: 1 = last day, 2 = last two days, 3 = last week; otherwise the range starts now
    private fun getDateFilter(): Pair<String, String> {
        // Returns a from/to pair of timestamps formatted as yyyy-MM-dd HH:mm:ss in the default
        // locale, where to is always the current time.
        val date1 = Date()
        var date0 = date1.time
        val preferences = SharedPreferencesManager(context)
        val timeLimit = preferences.getTimeLimit()
        if (timeLimit == 1) {
            // One day is 1000*60*60*24 = 86,400,000 ms. The product is computed as Int and then
            // widened, and the largest case, seven days at 604,800,000 ms, still fits in an Int.
            date0 = date1.time - (1000 * 60 * 60 * 24).toLong()
        } else if (timeLimit == 2) {
            date0 = date1.time - (1000 * 60 * 60 * 24 * 2).toLong()
        } else if (timeLimit == 3) {
            date0 = date1.time - (1000 * 60 * 60 * 24 * 7).toLong()
        }
        // If formatting returns null, an empty string is sent as that bound.
        val from = DateUtil.formatDate(Date(date0), "yyyy-MM-dd HH:mm:ss", Locale.getDefault()) ?: ""
        val to = DateUtil.formatDate(date1, "yyyy-MM-dd HH:mm:ss", Locale.getDefault()) ?: ""
        return from to to
    }

    /**
     * Shows progress and hides the keyboard before any work starts; later steps or the error
     * handler are what hide the progress bar again.
     */
    override fun loginUser(serverGuid: String, locationId: Int, locationName: String, currencyName: String, accountGuid: String, userPin: String) {
        view.isKeyboardVisible(false)
        view.isProgressBarVisible(true)
        try {
            val userManager = UserSessionManager(context)
            // Any failure while storing the session is swallowed, so the database wipe below still
            // runs.
            userManager.logInUser(userPin, accountGuid)
        } catch (e: Throwable) {
        }
        // The wipe runs on the io scheduler. LoginUserAction runs on the main thread only
        // after every table has been cleared, so later fetches start from empty tables. A failure
        // in any removeAll skips that action and shows the error toast.
        CompositeDisposable()
                .add(Completable.fromAction {
                    db.userDao().removeAll()
                    db.preferencesDao().removeAll()
                    db.vouchersDao().removeAll()
                    db.prizesDao().removeAll()
                    db.couponsDao().removeAll()
                    db.guestsDao().removeAll()
                }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoginUserAction(this, accountGuid, userPin, locationId, serverGuid, locationName, currencyName),
                                Consumer {
                                    // Hides the progress bar that was shown at the start of
                                    // loginUser, since LoginUserAction will not run.
                                    it.printStackTrace()
                                    view.isProgressBarVisible(false)
                                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                })
                )
    }

    fun getGlobalConfiguration(accountId: Int) {
        // The response's data, when present, is stored through ExternalApiManager.
        val data = GetGlobalConfigurationRequest(accountId, 2)
        // Only these twelve setting keys are requested: 15 to 20 and 25 to 30.
        val settingListKeys = listOf(15, 16, 17, 18, 19, 20, 25, 26, 27, 28, 29, 30)
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getGlobalConfiguration(data.getQueryMap(), settingListKeys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<GetGlobalConfigurationResponse> {
                    // The progress bar is hidden on success even when data is null, and in that
                    // case nothing is stored.
                    view.isProgressBarVisible(false)
                    if (it.data != null) {
                        ExternalApiManager(context).setExternalApiValue(it.data!!)
                    }
                },
                        Consumer {
                            view.isProgressBarVisible(false)
                            view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                        }
                ))
    }

    /**
     * Requests voucher prizes in the device language, for example "pl" under a Polish locale.
     * PrizeListVouchersConsumer receives the response together with the account and user ids.
     */
    fun getPrizeListVouchers(accountId: Int, userId: Int) {
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getPrizeListVouchers(GetPrizeListVouchersRequest(accountId, Locale.getDefault().language).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PrizeListVouchersConsumer(this, accountId, userId), Consumer {
                    view.isProgressBarVisible(false)
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                }))
    }

    fun getVoucherCouponList(accountId: Int, locationId: Int) {
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getVoucherCouponList(accountId.toLong(), locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VoucherCouponListConsumer(this) , Consumer {
                    view.isProgressBarVisible(false)
                    view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                }))
    }

    fun getVoucherRedeemedCouponList(accountId: Int, locationId: Int) {
        // The redeemed and generated lists share the same window from getDateFilter. For example,
        // with time limit 3 the window runs from seven days before now until now.
        val dates = getDateFilter()
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getVoucherCouponRedeemedList(GetVoucherCouponRedeemedListRequest(accountId, locationId, dates.first, dates.second).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VoucherRedeemedCouponListConsumer(this),
                        RedeemedCouponListErrorConsumer)
        )
    }

    /**
     * Builds the same request type as getVoucherRedeemedCouponList with the same window, but sends
     * it to the generated coupon endpoint and hands the result to its own consumers.
     */
    fun getVoucherGeneratedCouponList(accountId: Int, locationId: Int) {
        val dates = getDateFilter()
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getVoucherCouponGeneratedList(GetVoucherCouponRedeemedListRequest(accountId, locationId, dates.first, dates.second).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VoucherGeneratedCouponListConsumer(this),
                        GeneratedCouponListErrorConsumer)
        )
    }

    fun getPrizeListForVoucher(accountId: Int, userId: Int, voucherConfigId: Int) {
        // Fetches the language list using the stored token and passes the account and voucher
        // config ids on to LanguageListConsumer. Both subscribe and observe use io, so the
        // consumer runs off the main thread, where database work such as LanguageListInsertAction
        // can happen. Errors here are only logged.
        CompositeDisposable().add(App()
                .enspectMeClient
                .getRestClient(context)
                .getLanguageList(GetLanguageListRequest(SharedPrefsUtils().readToken(context), null, null).getQueryMap())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(LanguageListConsumer(this, accountId, voucherConfigId), StackTraceLogConsumer)
        )
    }

    // Downloads the prize picture in a limited resolution and stores it under its file guid
    internal class PrizeImageDownloadAction(private val prize: PrizeList, private val loop: PrizeListResponseConsumer, private val prizeList: List<Prizes>) : Action {
        /**
         * Does nothing when the prize has no picture guid. Picasso's get() blocks and cannot be
         * called on the main thread, so this action has to run on a background scheduler.
         */
        override fun run() {
            prize.pictureFileGuid?.let {
                // picasso and server come from the presenter of the prize list response being
                // looped over.
                val context = loop.presenter.context
                // The request URL takes the form server?guid=G&MaxResolution=480 for a picture
                // guid G.
                val bitmap = loop.presenter.picasso
                        .load("%s?guid=%s&MaxResolution=%d".format(loop.presenter.server, it, 480))
                        .get()
                // The downloaded bitmap is saved using the picture guid as its file name.
                saveFile(context, bitmap, it)
            }
        }
    }
}
