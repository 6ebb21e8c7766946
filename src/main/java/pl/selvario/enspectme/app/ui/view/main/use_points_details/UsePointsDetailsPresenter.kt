/*
 * Loads one loyalty guest's details and shows them. The stored application user is read from the
 * local database first, and its location and account ids, together with the guest id, form the
 * REST request. The response is cached in shared preferences under the guest id and then passed to
 * the view. attachView must run before getLoyaltyGuestData because it sets the lateinit fields.
 * Both nested subscriptions go into one CompositeDisposable, which is cleared when the fragment's
 * view lifecycle reaches ON_DESTROY.
 */
package pl.selvario.enspectme.app.ui.view.main.use_points_details

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults
import pl.selvario.enspectme.domain.methods.response.TempLoyaltyUsers
import pl.selvario.enspectme.model.database.DatabaseConfig

class UsePointsDetailsPresenter : UsePointsDetailsContract.Presenter {

    lateinit var view: UsePointsDetailsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    /**
     * clear() disposes the current subscriptions but leaves the container usable, so a later
     * getLoyaltyGuestData call can still add to it.
     */
    private val disposable = CompositeDisposable()

    override fun attachView(baseView: UsePointsDetailsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.clear()
        })
        // Called after the fields are assigned, so view setup can already rely on the presenter
        // being attached.
        view.initView()
    }

    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        // Shown before the database read starts, so it covers both the local lookup and the
        // network call.
        view.isProgressBarVisible(true)
        disposable.add(
                db.userDao().getUserWithPreferences()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { throwable -> throwable.handleErrorFromThrowable(view, context) }
                        .subscribe({ applicationUser ->

                            var locationId = applicationUser.locationId
                            // Either id may be null, and a null id is passed into the request as a
                            // null Long.
                            var accountId = applicationUser.accountID

                            // getQueryMap turns this request into the query parameters for the
                            // call below.
                            val getLoyaltyGuestDataRequest = GetLoyaltyGuestDataRequest(locationId?.toLong(), accountId?.toLong(), loyaltyGuestID)

                            // Nested inside the database success handler, so the request is only
                            // sent once the user's ids are known, and it is tracked by the same
                            // disposable.
                            disposable.add(App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(getLoyaltyGuestDataRequest.getQueryMap())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError { throwable -> throwable.handleErrorFromThrowable(view, context) }
                                    .subscribe(
                                            { response ->
                                                // Cache the guest data in preferences; start a new map if the stored one can't be read
                                                Completable.fromAction {
                                                    try {
                                                        // If no readable JSON is stored, parsing can throw
                                                        // or return null; the null case then fails on
                                                        // .users, and both cases fall through to the catch.
                                                        val tempLoyaltyUsers = Gson().fromJson(SharedPreferencesManager(context).getTempLoyaltyUsers(), TempLoyaltyUsers::class.java)

                                                        // put overwrites any earlier cache entry for the
                                                        // same guest id. A null response.data throws here,
                                                        // and the catch then throws again and swallows it,
                                                        // so nothing is stored.
                                                        tempLoyaltyUsers.users.put(loyaltyGuestID, response.data!!)

                                                        SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(tempLoyaltyUsers))
                                                    } catch (error: Throwable) {
                                                        try {
                                                            // Starting a fresh map discards every other guest
                                                            // entry that was stored before.
                                                            val tempLoyaltyUsers = TempLoyaltyUsers(HashMap<Long, GetLoyaltyGuestDataResults>())

                                                            tempLoyaltyUsers.users.put(loyaltyGuestID, response.data!!)

                                                            SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(tempLoyaltyUsers))
                                                        } catch (error: Throwable) {

                                                        }

                                                    }
                                                }.subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe({}, {})

                                                // Runs right after the cache write is scheduled and
                                                // does not wait for it, so the view can update
                                                // before the cache is saved.
                                                if (response.data != null) {
                                                    // The currency name is passed through `then`, with
                                                    // an empty string used when that yields null.
                                                    view.initUserDetails(response.data!!.guestDetails!!, (applicationUser.currencyName != null).then(applicationUser.currencyName) ?: "")
                                                } else {
                                                    // A response without data shows an alert instead of
                                                    // guest details.
                                                    view.showAlertDialog()
                                                }
                                            },
                                            { error -> error.checkForInternetError(view as Fragment) { getLoyaltyGuestData(loyaltyGuestID) } }
                                    ))
                        }) { }
        )
    }
}
