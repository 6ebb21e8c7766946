/*
 * Loads one order's details and hands them to the OrderDetails view. attachView must run first. It
 * stores the view, context and database, builds Picasso on the app's OkHttp client, works out the
 * file-download address and asks the view to set itself up. getOrderDetails reads the user with
 * preferences from the database and then requests the order over REST. Both calls run on the io
 * scheduler and deliver their results on the main thread.
 */
package pl.selvario.enspectme.app.ui.view.main.order_details

import android.content.Context

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetOrderDetailsRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class OrderDetailsPresenter : OrderDetailsContract.Presenter {
    lateinit var view: OrderDetailsContract.View
    lateinit var context: Context
    private lateinit var picasso: Picasso
    lateinit var db: DatabaseConfig
    private lateinit var server: String

    override fun attachView(baseView: OrderDetailsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        picasso = Picasso.Builder(context)
                .downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context)))
                .build()

        // The enspectMeAPI url from the stored server list gets FileDownload appended with no
        // separator added, so any slash has to come from the stored url.
        server = "${SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!!}FileDownload"
        view.initView()
    }

    override fun getOrderDetails(orderID: Int, accountID: Int) {
        // This progress bar is hidden again on request success, on request failure and on database
        // failure.
        view.isProgressBarVisible(true)
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.handleErrorFromThrowable(view, context) }
                .subscribe({ prefs ->
                    App().enspectMeClient.getRestClient(context).getOrderDetails(GetOrderDetailsRequest(
                            accountID,
                            orderID
                    ).getQueryMap())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                view.isProgressBarVisible(false)
                                val status = it.status
                                val data = it.data
                                // Only status 1 with non-null data reaches the view. Any other
                                // response just hides the progress bar. The currency falls back to
                                // PLN when the preferences have none.
                                if (status == 1 && data != null) {
                                    val currencyName: String = prefs.currencyName ?: "PLN"

                                    view.initOrderDetailsViews(data, currencyName)
                                }
                            }, {
                                // Request failures hide the progress bar and report the error.
                                view.isProgressBarVisible(false)
                                it.handleErrorFromThrowable(view, context)
                            })

                }, {
                    // doOnError above has already reported the database error, so this handler
                    // only hides the progress bar.
                    view.isProgressBarVisible(false)
                })
        )
    }
}
