/*
 * Loads the stored preferences from the database, then uses their account GUID to fetch that
 * account's locations from the iSee REST client and passes them to the view. attachView must run
 * before getPreferences, since it sets the lateinit view, context and database. Both requests run
 * on an IO thread and deliver their results on the main thread.
 */
package pl.selvario.enspectme.app.ui.view.login.location

import android.content.Context

import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.domain.methods.request.RequestLocations
import pl.selvario.enspectme.model.database.DatabaseConfig

class LoginLocationPresenter : LoginLocationContract.Presenter {

    lateinit var view: LoginLocationContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    override fun attachView(
        baseView: LoginLocationContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        this.view.initView()
    }

    /**
     * The error handler is empty, so a failed preferences query reaches the view with nothing and
     * no location request is made.
     */
    override fun getPreferences() {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            db.preferencesDao().getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ preferences ->
                    view.displayPreferences(preferences)
                    // The location request needs the stored account GUID.
                    getLocationList(preferences.accountGuid!!)
                }, {})
        )
    }

    fun getLocationList(guid: String) {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            App().iseeClient.getRestClient(context)
                .getLocations(RequestLocations(guid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // status 1 means the locations were loaded
                    if (it?.data?.status == 1) {
                        // Reached only when status is 1; locationList and accountGUID are then
                        // asserted non-null. Any other status is dropped without a call to the
                        // view.
                        view.displayLocationFragment(
                            it.data?.locationList!!,
                            it.data?.accountGUID!!
                        )
                    }
                }, {
                    // The view must be a Fragment, or this cast throws a ClassCastException. The
                    // lambda passed along repeats the request with the same guid.
                    it.checkForInternetError(view as Fragment) {
                        getLocationList(guid)
                    }
                })
        )
    }
}
