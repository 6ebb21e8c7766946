/*
 * Resolves an account GUID into a client and its web API instances, then hands the outcome to the
 * splash view. attachView must run first, because getClient and getApiWebInstances read the
 * lateinit view and context. A successful getClient chains into getApiWebInstances. Every failure
 * path ends in view.readServers(): a non-1 status, a request error or an empty instance list. Each
 * request runs on the io scheduler, and its result is handled on the Android main thread.
 */
package pl.selvario.enspectme.app.ui.view.login.splash

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.request.GetApiWebInstanceRequest
import pl.selvario.enspectme.domain.methods.request.GetClientRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

class SplashActivityPresenter : SplashActivityContract.Presenter {

    lateinit var view : SplashActivityContract.View
    lateinit var context : Context
    lateinit var db : DatabaseConfig
    /**
     * Passed as the version argument of the instance-list request in getApiWebInstances.
     */
    var mobileVersion = 232

    override fun attachView(baseView: SplashActivityContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
    }

    override fun getClient(guid: String) {
        val disposable = CompositeDisposable()
        val intelliAdminClient = App().getIntelliAdminClient()
        disposable.add(intelliAdminClient.getWebClient(context).getClient(GetClientRequest(guid).getQueryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when(it.status) {
                    // Status 1 is the success case. The GUID and client name are stored in shared
                    // preferences before the instance lookup starts. "EnspectMe" is stored when
                    // the response has no name.
                    1 -> {
                        SharedPreferencesManager(context).setAccountGUID(guid)
                        SharedPreferencesManager(context).setIntelliAdminContextName(it.data?.name ?: "EnspectMe")
                        getApiWebInstances(it.data?.id, guid)
                    }
                    else -> {
                        // A toast appears only when the server sent a message, but the view reads
                        // servers in either case.
                        if (it.statusMessage != null) {
                            context.toast(it.statusMessage.toString())
                        }
                        view.readServers()
                    }
                }
            }, {
                view.readServers()
            })
        )
    }

    /**
     * The client id may be null here, since it comes straight from the optional response data of
     * getClient.
     */
    private fun getApiWebInstances(intelliAdminClientId: Int?, guid: String) {
        val disposable = CompositeDisposable()
        val intelliAdminClient = App().getIntelliAdminClient()
        disposable.add(intelliAdminClient.getWebClient(context).getClientAppInstanceList(
            GetApiWebInstanceRequest(
                "<APP_GUID>",
                mobileVersion, intelliAdminClientId).getQueryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A non-empty list goes to the view together with the GUID and client id. An empty
                // one is handled like a failure.
                if (it.data.isNotEmpty()) {
                    view.checkDataIntegrity(guid, it.data, intelliAdminClientId!!)
                } else {
                    view.readServers()
                }
            }, {
                it.printStackTrace()
                view.readServers()
            }))
    }
}
