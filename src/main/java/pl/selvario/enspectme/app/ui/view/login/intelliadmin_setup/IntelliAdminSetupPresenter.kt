/*
 * Registers this device with the IntelliAdmin service and, once the service accepts it, points the
 * app's REST clients at the server URLs stored in shared preferences. attachView must run first,
 * because it sets the lateinit view, context and database that saveHardware reads. Calling
 * saveHardware earlier would throw. The request runs on an IO thread and its result is handled on
 * the main thread. There the view hides its progress bar, then either moves on to the account GUID
 * screen or shows the returned status message as a toast.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_setup

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.domain.methods.request.SaveHardwareRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.domain.utils.SystemUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

class IntelliAdminSetupPresenter : IntelliAdminSetupContract.Presenter {

    /**
     * Sent as a string in the save-hardware request; nothing in this class changes it.
     */
    private var mobileVersion = 232
    lateinit var view: IntelliAdminSetupContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    override fun attachView(
        baseView: IntelliAdminSetupContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        // initView is called only after all three fields are assigned, so the view is set up once
        // the presenter holds its dependencies.
        this.view.initView()
    }

    override fun saveHardware(intelliAdminClientId: Int) {
        // Builds the request from the device model, MAC address and OS version that SystemUtils
        // reports, plus the client id passed in. The argument order must match
        // SaveHardwareRequest's constructor.
        val request = SaveHardwareRequest(
            SystemUtils.deviceModel,
            SystemUtils.getMACAddress(),
            SystemUtils.systemVersion,
            "YOUR_GUID_KEY",
            mobileVersion.toString(),
            intelliAdminClientId,
            1
        )
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            App().intelliAdminClient.getWebClient(context).saveHardware(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs before the status check, so the bar is hidden on both the accepted and
                    // the rejected path.
                    view.isProgressBarVisible(false)
                    // status 1 means the hardware was saved
                    if ((it.status == 1)) {
                        // Each of the four lookups rereads the server list. A missing key or an
                        // entry without a url only skips that one client, and the others are still
                        // configured.
                        val isee_api = SharedPrefsUtils().readServers(context).api["iSeeAPI"]
                        isee_api?.url?.let { it1 ->
                            App().iseeClient.setupDynamicRestClient(it1)
                            // Only the iSeeAPI URL is also saved as the host.
                            SharedPrefsUtils().saveHost(context, it1)
                        }
                        val enspectme_api = SharedPrefsUtils().readServers(context).api["enspectMeAPI"]
                        enspectme_api?.url?.let { it1 ->
                            App().enspectMeClient.setupDynamicRestClient(context, it1)
                        }
                        val externalSurvey_api = SharedPrefsUtils().readServers(context).api["externalSurveyAPI"]
                        externalSurvey_api?.url?.let { it1 ->
                            App().externalSurveyClient.setupDynamicRestClient(context, it1)
                        }
                        val eprint_api = SharedPrefsUtils().readServers(context).api["eprintMeAPI"]
                        eprint_api?.url?.let { it1 ->
                            App().eprintClient.setupDynamicRestClient(context, it1)
                        }
                        // Runs after all the client setup above, so the next screen starts with
                        // the new base URLs in place.
                        view.displayAccountGuidFragment()
                    } else {
                        // The string template turns a null statusMessage into the text "null".
                        context.toast("${it.statusMessage}")
                    }
                }, {
                    // Failures hide the progress bar and show the error message.
                    view.isProgressBarVisible(false)
                    context.toast("${it.localizedMessage}")
                })
        )
    }
}
