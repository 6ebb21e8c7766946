/*
 * Drives the use-points screen: it loads a loyalty guest's details and redeems points, and it
 * shows the results through the attached view. Each public call first reads the stored user with
 * preferences from the database on the IO scheduler. Inside that result it makes a REST call that
 * needs the user's location, and in one case the account. Results come back on the main thread.
 * attachView must run before the other methods, and every subscription goes into one shared
 * container that is cleared when the fragment's view is destroyed.
 */
package pl.selvario.enspectme.app.ui.view.main.use_points

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.request.RedeemPointsRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

class UsePointsPresenter : UsePointsContract.Presenter {

    /**
     * These three are set only by attachView, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: UsePointsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    /**
     * Each request's own container is added here, so one clear cancels both the database read and
     * the REST call nested in it. Clear, unlike dispose, leaves the container usable for later
     * requests.
     */
    private val disposables = CompositeDisposable()

    /**
     * The lifecycle observer is registered only when the view is a Fragment; any other view type
     * never gets its subscriptions cleared automatically.
     */
    override fun attachView(baseView: UsePointsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        view.initView()
    }

    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        view.isProgressBarVisible(true)
        // The container is kept per call so the inner REST subscription, created later inside the
        // database callback, can join the same group.
        val compositeDisposable = CompositeDisposable().also { disposables.add(it) }
        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.handleErrorFromThrowable(view, context) }
            .subscribe(
                {
                    // Both ids can be null; the safe-call conversions below pass null through to
                    // the request unchanged.
                    val locationID = it.locationId
                    val accountID = it.accountID
                    compositeDisposable.add(App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(
                        GetLoyaltyGuestDataRequest(
                            locationID?.toLong(),
                            accountID?.toLong(),
                            loyaltyGuestID
                        ).getQueryMap()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { it.handleErrorFromThrowable(view, context) }
                        .subscribe(
                            { response ->
                                if (response.data != null) {
                                    // Currency name comes from the stored user preferences
                                    view.initUserDetails(
                                        response.data!!.guestDetails!!,
                                        (it.currencyName != null).then(it.currencyName) ?: ""
                                    )
                                }
                                else view.showAlertDialog()
                            },
                            {
                                // The doOnError handler above has already handled the error before
                                // this callback runs. The retry lambda restarts the whole chain
                                // with the same guest id, database read included.
                                it.checkForInternetError(view as Fragment) {
                                    getLoyaltyGuestData(loyaltyGuestID)
                                }
                            }
                        )
                    )
                },
                {

                }
            )
        )
    }

    override fun exchangePoints(points: Long, guestId: Long) {
        view.isProgressBarVisible(true)
        val compositeDisposable = CompositeDisposable().also { disposables.add(it) }
        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.handleErrorFromThrowable(view, context) }
            .subscribe(
                {
                    // The Long point count becomes a Float, which is exact only up to 16777216.
                    // The timestamp is the current device time in 24-hour "yyyy-MM-dd HH:mm:ss"
                    // form.
                    compositeDisposable.add(App().enspectMeClient.getRestClient(context).redeemPoints(
                        RedeemPointsRequest(
                            points = points.toFloat(),
                            locationId = it.locationId,
                            date = DateUtil.formatDate(Date(),"yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                            guestId = guestId
                        )
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { it.handleErrorFromThrowable(view, context) }
                        .subscribe(
                            {
                                // The response body is not read; the requested point count is
                                // passed for both point arguments.
                                view.displayPrizeDetails(guestId, points, points)
                            },
                            {

                            }
                        )
                    )
                },
                {

                }
            )
        )
    }
}
