/*
 * Drives the account-guid screen over a view, a context and a database handle that attachView
 * stores before running the view's initView. getPreferences reads the preferences DAO off the main
 * thread and hands the result to the view on the main thread. getLocationList hides the keyboard,
 * shows progress and calls the REST locations endpoint. A status of 1 stores the account name and
 * opens the location screen. Other statuses, and request failures not handled as connectivity
 * problems, show the guid error.
 */
package pl.selvario.enspectme.app.ui.view.login.account_guid

import android.content.Context

import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.request.RequestLocations
import pl.selvario.enspectme.model.database.DatabaseConfig

class LoginAccountGuidPresenter : LoginAccountGuidContract.Presenter {

    /**
     * These lateinit fields must be set by attachView before either request method runs, or access
     * throws.
     */
    lateinit var context: Context
    lateinit var view: LoginAccountGuidContract.View
    lateinit var db: DatabaseConfig

    override fun attachView(baseView: LoginAccountGuidContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        baseView.initView()
    }

    override fun getPreferences() {
        // The empty error handler means a failed read leaves the field as it is.
        CompositeDisposable().add(
            db.preferencesDao()
                .getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ preferences ->
                    view.displayPreferences(preferences)
                }, {})
        )
    }

    override fun getLocationList(guid: String) {
        view.isKeyboardVisible(false)
        view.isProgressBarVisible(true)

        CompositeDisposable().add(
            App().getIseeClient().getRestClient(context)
                .getLocations(RequestLocations(guid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally hides progress after success, error or disposal, so the explicit
                    // hides below repeat it.
                    view.isProgressBarVisible(false)
                }
                .subscribe({
                    view.isProgressBarVisible(false)
                    // Only status 1 counts as success; any other value, such as 1002, goes to the
                    // view's error mapping.
                    if (it?.data?.status == 1) {
                        SharedPreferencesManager(context).setLocationAccountName(it.data?.accountName?:"")
                        view.displayLocationFragment(it.data!!.accountGUID, it.data!!.locationList)
                        // The error is cleared only after the switch to the location screen has
                        // been requested.
                        view.isIncorrectAccountGuidErrorVisible(false, 0)
                    } else {
                        view.isIncorrectAccountGuidErrorVisible(true, it.data!!.status)
                    }
                }, { throwable ->
                    view.takeIf {
                        // The view is cast to Fragment for checkForInternetError, which gets a
                        // retry that reruns this request; when it returns true, the generic error
                        // and toast are skipped.
                        !throwable.checkForInternetError(it as Fragment) { getLocationList(guid) }
                    }?.let {
                        // Status 0 makes the view show its internal-error text.
                        view.isIncorrectAccountGuidErrorVisible(true, 0)
                        context.toast(throwable.message.toString())
                    }
                    view.isProgressBarVisible(false)
                })
        )
    }
}
