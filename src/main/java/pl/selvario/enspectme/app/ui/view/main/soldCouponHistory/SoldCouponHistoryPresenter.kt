/*
 * Loads a sold voucher's details for the sold-coupon history screen and passes them to the view.
 * attachView must run first. It stores the view, context and database in the lateinit fields that
 * getVoucherDetails reads, builds an image loader and a download address, and then asks the view
 * to initialise. getVoucherDetails chains two reactive calls: it reads the user's preferences from
 * the local database, then requests the voucher from the REST client. Each call runs on the IO
 * scheduler and delivers on the main thread.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCouponHistory

import android.content.Context

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetVoucherDetailsRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class SoldCouponHistoryPresenter : SoldCouponHistoryContract.Presenter {
    private lateinit var picasso: Picasso
    private lateinit var server: String
    override fun attachView(
        baseView: SoldCouponHistoryContract.View, baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig

        picasso =
            Picasso.Builder(context).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()

        // Takes the URL of the "enspectMeAPI" entry in the stored server list and appends
        // FileDownload. The !! throws if that entry or its URL is missing, so attachView fails
        // before initView runs.
        server =
            "${SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!!}FileDownload"

        view.initView()
    }

    override fun getVoucherDetails(voucherItemID: Int) {
        val disposable = CompositeDisposable()

        disposable.add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io()) //Specify scheduler on which it is first run
                .observeOn(AndroidSchedulers.mainThread()) //Specify scheduler on which the response is run
                .doOnError {
                    // Runs before the error callback below, so a failed preferences read is
                    // reported through the shared handler and then the progress bar is hidden.
                    it.handleErrorFromThrowable(view, context)
                }
                .subscribe({ preferences ->

                    App().enspectMeClient.getRestClient(this.context).getVoucherDetails(
                        GetVoucherDetailsRequest(
                            voucherItemID = voucherItemID.toLong()
                        ).getQueryMap()
                    )
                        .subscribeOn(Schedulers.io()) //Specify scheduler on which it is first run
                        .doOnSubscribe { view.isProgressBarVisible(true) }
                        .observeOn(AndroidSchedulers.mainThread()) //Specify scheduler on which the response is run
                        .subscribe(
                            { res ->
                                if (res.data != null) {
                                    // Passes the currency name from the stored preferences, or an
                                    // empty string when that expression resolves to null.
                                    view.displayVoucherDetails(
                                        res.data!!,
                                        (preferences.currencyName != null).then(preferences.currencyName) ?: ""
                                    )
                                    view.isProgressBarVisible(false)
                                }
                            }, {
                                view.isProgressBarVisible(false)
                            }
                        )
                }, {
                    view.isProgressBarVisible(false)
                })
        )
    }

    /**
     * Set only by attachView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    lateinit var view: SoldCouponHistoryContract.View
}
