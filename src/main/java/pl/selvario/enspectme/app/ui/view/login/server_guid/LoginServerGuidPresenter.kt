/*
 * Drives the server code screen. attachView stores the view, context and database, then has the
 * view set itself up, so it must run before any other call. getServerGuid reads the preferences on
 * an IO thread and delivers them on the main thread. checkGuidExist tests a code against a fixed
 * list in Config.
 */
package pl.selvario.enspectme.app.ui.view.login.server_guid

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.model.database.DatabaseConfig

class LoginServerGuidPresenter : LoginServerGuidContract.Presenter {

    lateinit var view: LoginServerGuidContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    override fun attachView(baseView: LoginServerGuidContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        view.initView()
    }

    override fun getServerGuid() {
        CompositeDisposable().apply {
            add(db.preferencesDao()
                .getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ preferences ->
                    view.displayPreferences(preferences)
                }, {
                }))
        }
    }

    override fun checkGuidExist(guid: String) {
        // This is an exact, case-sensitive list lookup, which is why the view passes in the
        // upper-cased text.
        if (Config.SERVER_GUID_LIST.contains(guid)) {
            view.displayAccountGuidFragment(guid)
            view.isIncorrectServerGuidErrorVisible(false)
        } else {
            view.isIncorrectServerGuidErrorVisible(true)
        }
    }
}
