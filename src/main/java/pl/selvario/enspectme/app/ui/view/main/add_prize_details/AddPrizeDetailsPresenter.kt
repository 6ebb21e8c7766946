/*
 * Shows a loyalty guest's details: it loads the stored user record, requests the guest's data from
 * the REST client, caches the response in shared preferences and then updates the view. attachView
 * must run first, because every other call reads the lateinit fields it sets. getLoyaltyGuestData
 * chains the database read into the network call. The cache write runs on a separate io task, so
 * the screen is updated without waiting for it.
 */
package pl.selvario.enspectme.app.ui.view.main.add_prize_details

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

class AddPrizeDetailsPresenter : AddPrizeDetailsContract.Presenter {
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before attachView
     * assigns them.
     */
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    lateinit var view: AddPrizeDetailsContract.View

    override fun attachView(
        baseView: AddPrizeDetailsContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        view = baseView
        context = baseContext
        db = databaseConfig
        // Called last, so that any presenter calls made from initView find view, context and db
        // already set.
        view.initView()
    }

    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        view.isProgressBarVisible(true)
        val disposable = CompositeDisposable()
        disposable.add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    throwable.handleErrorFromThrowable(view,
                        context
                    )
                }
                .subscribe({ result ->
                    val request = GetLoyaltyGuestDataRequest(
                        result.locationId?.toLong(),
                        result.accountID?.toLong(),
                        loyaltyGuestID
                    )
                    // Runs inside the database result, so the request uses that user's locationId
                    // and accountID, which are null when the stored values are null.
                    App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(request.getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            CompositeDisposable().add(
                                Completable.fromAction {
                                    // Reads the whole cached map, adds this guest and writes it
                                    // back; an existing entry for the same loyaltyGuestID is
                                    // replaced.
                                    try {
                                        val gson = Gson()
                                        val users = gson.fromJson(SharedPreferencesManager(context).getTempLoyaltyUsers(), TempLoyaltyUsers::class.java)
                                        users.users!!.put(loyaltyGuestID, response.data!!)
                                        SharedPreferencesManager(context).setTempLoyaltyUsers(gson.toJson(users))
                                    }catch (e: Throwable){
                                        // Stored guests missing or unreadable: start a new list
                                        try {
                                            val gson = Gson()
                                            // A fresh map holds only this guest, so any guests
                                            // cached before an unreadable value are dropped.
                                            val users = TempLoyaltyUsers(HashMap())
                                            users.users!!.put(loyaltyGuestID, response.data!!)
                                            SharedPreferencesManager(context).setTempLoyaltyUsers(gson.toJson(users))
                                        }
                                        catch (e:Throwable){

                                        }
                                    }

                                }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({}, {})
                            )

                            if (response.data != null) {
                                // Runs whether or not the cache write has finished, since that
                                // write is a separate subscription.
                                view.initUserDetails(response.data!!.guestDetails!!)
                            } else {
                                view.showAlertDialog()
                            }
                        }, { t ->
                            if (!t.checkForInternetError(view as Fragment) {
                                    getLoyaltyGuestData(loyaltyGuestID)
                                }
                            ) {
                                // Reached only when checkForInternetError returns false. Its
                                // lambda repeats the whole call, the database read included.
                                // Casting view to Fragment throws ClassCastException if the view
                                // is not a Fragment.
                                t.handleErrorFromThrowable(view,
                                    context
                                )
                            }
                        })
                }, {}))
    }
}
