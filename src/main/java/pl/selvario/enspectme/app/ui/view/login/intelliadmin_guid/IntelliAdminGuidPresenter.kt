/*
 * Checks an account GUID with App's intelliAdminClient, then loads that client's app instances,
 * and drives the GUID screen through its view. getClient runs first. On status 1 it stores the
 * GUID and the context name in shared preferences and chains into getApiWebInstances, which either
 * opens setup or shows an alert. Both requests run on the io scheduler and report back on the main
 * thread.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_guid

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.request.GetApiWebInstanceRequest
import pl.selvario.enspectme.domain.methods.request.GetClientRequest
import pl.selvario.enspectme.model.database.DatabaseConfig
import retrofit2.HttpException

class IntelliAdminGuidPresenter : IntelliAdminGuidContract.Presenter {

    lateinit var db: DatabaseConfig
    lateinit var context: Context
    lateinit var view: IntelliAdminGuidContract.View
    /**
     * Passed with each instance list request, alongside the fixed app identifier and the client
     * id.
     */
    var mobileVersion = 232


    /**
     * Must run before getClient, because the lateinit view and context are read by both requests.
     */
    override fun attachView(baseView: IntelliAdminGuidContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig

        view.initView()
    }

    /**
     * When the check succeeds, the progress bar stays visible across both requests. It is hidden
     * only when the chained instance request ends or this request fails.
     */
    override fun getClient(guid: String) {
        view.isProgressBarVisible(true)
        view.enabledBtnNext(false)

        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
                App().intelliAdminClient.getWebClient(context).getClient(GetClientRequest(guid).getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            view.enabledBtnNext(true)

                            // Status 1 means the account GUID was accepted
                            if (response.status == 1) {
                                val sharedPreferencesManager = SharedPreferencesManager(context)
                                sharedPreferencesManager.setAccountGUID(guid)

                                val sharedPreferencesManager2 = SharedPreferencesManager(context)
                                // Falls back to "EnspectMe" when data or its name is null.
                                sharedPreferencesManager2.setIntelliAdminContextName(response.data?.name ?: "EnspectMe")

                                // The next button is already enabled at this point, but progress
                                // stays on until the instance list returns.
                                getApiWebInstances(response.data?.id, guid)
                            } else {
                                if (response.statusMessage != null) context.toast(response.statusMessage.toString())
                                // For example, status 2 shows the GUID error with 2. A null status
                                // skips the error, and the progress bar is still hidden below.
                                if (response.status != null) view.isIncorrectAccountGuidErrorVisible(true, response.status!!)
                                view.isProgressBarVisible(false)
                            }
                        }, {
                            view.isProgressBarVisible(false)

                            // The view must be a Fragment, or this cast throws. The helper gets a
                            // retry that reruns the check with the same GUID. Its result is
                            // ignored, so the 406 check below still runs.
                            it.checkForInternetError(view as Fragment) { getClient(guid) }

                            if (it is HttpException && it.code() == 406) {
                                view.isIncorrectAccountGuidErrorVisible(true, it.code())

                            }

                            view.enabledBtnNext(true)
                        })

        )
    }

    private fun getApiWebInstances(intelliAdminClientId: Int?, accountGuid: String) {

        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
                App().intelliAdminClient.getWebClient(context).getClientAppInstanceList(GetApiWebInstanceRequest("<APP_GUID>", mobileVersion, intelliAdminClientId).getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            view.isProgressBarVisible(false)
                            // An empty list, meaning zero instances for this client, shows the
                            // alert dialog instead of opening setup.
                            if (response.data.size > 0)
                                view.displayIntelliAdminSetupFragment(accountGuid, response.data, intelliAdminClientId!!)
                            else view.showAlertDialog()
                        }, {
                            it.printStackTrace()
                            view.isProgressBarVisible(false)

                            // Connectivity failures may retry the instance list request.
                            if (it.checkForInternetError(view as Fragment) {
                                    // The retry turns back on the progress bar that was hidden
                                    // above, then requests again with the same id and GUID.
                                    view.isProgressBarVisible(true)
                                    getApiWebInstances(intelliAdminClientId, accountGuid)
                                }) return@subscribe

                            // Errors that are neither handled connectivity failures nor HTTP
                            // errors end after the stack trace and the progress hide, with no
                            // message shown.
                            if (it is HttpException) {
                                // The error body is read as JSON for its status field. When there
                                // is no readable status, 406 is shown instead.
                                val status = runCatching { JSONObject(it.response()?.errorBody()?.string()).getInt("status") }.getOrNull()
                                if (status != null)
                                    view.isIncorrectAccountGuidErrorVisible(
                                            true,
                                            status
                                    )
                                else
                                    view.isIncorrectAccountGuidErrorVisible(true, 406)
                            }
                        })
        )
    }
}
