/*
 * Loads one loyalty guest's details for the profile view. It first reads the stored user record
 * from the local database, then looks for the guest in a JSON map kept in shared preferences, and
 * calls the REST client only when no cached entry matches. Both subscriptions go into one
 * CompositeDisposable, which is cleared when the Fragment view's lifecycle reaches ON_DESTROY.
 * Results and errors reach the view on the main thread.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDataResults
import pl.selvario.enspectme.domain.methods.response.TempLoyaltyUsers
import pl.selvario.enspectme.model.database.DatabaseConfig

class UserProfilePresenter : UserProfileContract.Presenter {

    /**
     * attachView must run before getLoyaltyGuestData; these lateinit fields otherwise throw
     * UninitializedPropertyAccessException. The view must also be a Fragment, because the error
     * paths cast it to one.
     */
    lateinit var view: UserProfileContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    private val disposables = CompositeDisposable()

    /**
     * The clearing observer is registered only when baseView is a Fragment. For any other view,
     * the subscriptions are never cleared by this class.
     */
    override fun attachView(baseView: UserProfileContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })
        // The fields are assigned before initView, so any call that initView makes back into this
        // presenter finds them set.
        baseView.initView()
    }

    override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
        view.isProgressBarVisible(true)
        // The database read runs on the io scheduler. Its errors are reported only through
        // doOnError, because the subscriber's own error callback is empty.
        disposables.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                it.handleErrorFromThrowable(view, context)
            }
            .subscribe({userWithPreferences ->
                var isTempUserPresent = false
                // Any exception while reading or parsing the cached JSON is swallowed. This
                // includes a null parse result or a failed cast to GetLoyaltyGuestDataResults. In
                // those cases isTempUserPresent stays false and the network path runs.
                try {
                    val tempLoyaltyUsers = Gson().fromJson(
                        SharedPreferencesManager(context).getTempLoyaltyUsers(),
                        TempLoyaltyUsers::class.java
                    )
                    if (tempLoyaltyUsers.users.containsKey(loyaltyGuestID)) {
                        // A missing locationName is shown as an empty label.
                        view.initUserDetails(
                            tempLoyaltyUsers.users[loyaltyGuestID] as GetLoyaltyGuestDataResults,
                            userWithPreferences.locationName ?: ""
                        )
                        isTempUserPresent = true
                    }
                } catch (ignored: Throwable) {
                }

                if (!isTempUserPresent) {
                    // The network request is added to the same composite, so it is also cancelled
                    // on ON_DESTROY. The nullable locationId and accountID are converted to Long
                    // and passed as they are.
                    disposables.add(App()
                        .enspectMeClient
                        .getRestClient(context)
                        .getLoyaltyGuestData(
                            GetLoyaltyGuestDataRequest(
                                userWithPreferences.locationId?.toLong(),
                                userWithPreferences.accountID?.toLong(),
                                loyaltyGuestID
                            ).getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError {
                            it.handleErrorFromThrowable(view, context)
                        }
                        .subscribe({
                            // A response without data is treated as a failure: the view shows its
                            // error state and an alert dialog.
                            if (it.data != null) {
                                view.initUserDetails(
                                    it.data!!,
                                    userWithPreferences.locationName ?: ""
                                )
                            } else {
                                view.onError()
                                view.showAlertDialog()
                            }
                        }, { it ->
                            view.onError()
                            // The retry callback re-runs the whole method, so a retry reads the
                            // database and checks the cache again before calling the network.
                            it.checkForInternetError(view as Fragment, {
                                    getLoyaltyGuestData(loyaltyGuestID)
                                }
                            )
                        }))
                }
            }, { })
        )
    }
}
