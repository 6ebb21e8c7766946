/*
 * Loads one loyalty guest's details for the add-points screen and hands them to the view.
 * getLoyaltyGuestData first reads the stored user from the database to get location and account
 * IDs, then queries the REST client with those plus the guest ID; both calls run on the io
 * scheduler and deliver results on the main thread. A successful response is also cached in shared
 * preferences as JSON, keyed by guest ID. attachView fills the view, context and database fields
 * and must run before any load, because they are lateinit.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points_details

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.response.TempLoyaltyUsers
import pl.selvario.enspectme.model.database.DatabaseConfig

class AddPointsDetailsPresenter : AddPointsDetailsContract.Presenter {
    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        view.isProgressBarVisible(true)
        val disposable = CompositeDisposable()
        disposable.add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { error -> error.handleErrorFromThrowable(view, context) }
                .subscribe({
                    // locationId and accountID are converted with safe calls, so a missing value
                    // becomes null in the request rather than an error.
                    val getLoyaltyGuestDataRequest = GetLoyaltyGuestDataRequest(
                        it.locationId?.toLong(), it.accountID?.toLong(),
                        loyaltyGuestID
                    )
                    // The network call is nested inside the database subscription, so it starts
                    // only once the IDs are known.
                    App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(getLoyaltyGuestDataRequest.getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError {
                            it.handleErrorFromThrowable(view, context)
                        }
                        .subscribe({
                            // Cache the guest data in shared preferences, starting a new map if the stored one can't be read
                            CompositeDisposable().add(
                                Completable.fromAction {
                                    try {
                                        // Reads the whole stored map, adds or replaces this
                                        // guest's entry and writes it back, so other cached guests
                                        // are kept; a repeated guest ID overwrites its older data.
                                        val jsonLoyaltyUsers: String = SharedPreferencesManager(context).getTempLoyaltyUsers()
                                        val tempLoyaltyUsers = Gson().fromJson(jsonLoyaltyUsers, TempLoyaltyUsers::class.java)
                                        tempLoyaltyUsers.users[loyaltyGuestID] = it.data!!
                                        SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(tempLoyaltyUsers))
                                    } catch (e: Throwable) {
                                        // Any failure while reading, parsing or updating the
                                        // stored map falls back to a fresh map holding only this
                                        // guest, which drops previously cached guests; a failure
                                        // here is also ignored.
                                        try {
                                            val tempLoyaltyUsers = TempLoyaltyUsers(HashMap())
                                            tempLoyaltyUsers.users[loyaltyGuestID] = it.data!!
                                            SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(tempLoyaltyUsers))
                                        } catch (e: Throwable) {
                                        }
                                    }
                                }.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, {})
                            )
                            // This check runs right after the cache write is scheduled, without
                            // waiting for it, so the view update does not depend on the cache
                            // succeeding.
                            if (it.data != null) {
                                view.initUserDetails(it.data!!.guestDetails!!)
                            } else {
                                view.showAlertDialog()
                            }
                        }, {
                            // The retry lambda reruns the whole method, including the database
                            // read, not just the network call.
                            it.checkForInternetError(view as Fragment) {
                                getLoyaltyGuestData(loyaltyGuestID)
                            }
                        })
                }, {

                })
        )
    }

    /**
     * Stores the collaborators that getLoyaltyGuestData uses, then asks the view to set itself up.
     */
    override fun attachView(baseView: AddPointsDetailsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        baseView.initView()
    }

    /**
     * These are set only in attachView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: AddPointsDetailsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig


}
