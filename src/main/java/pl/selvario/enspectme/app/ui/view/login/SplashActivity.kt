/*
 * Decides where the app goes after launch. onCreate saves the Firebase instance token when it
 * arrives, keeps the optional type and id extras, and asks the presenter for the account's client
 * data. checkDataIntegrity turns the returned web API instances into a server map, saves it and
 * calls readServers. After one second, readServers sets up the REST clients from the saved map. It
 * then opens the main screen, PIN login or start screen, depending on what the database holds.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.login.splash.SplashActivityContract
import pl.selvario.enspectme.app.ui.view.login.splash.SplashActivityPresenter
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.response.ApiWebInstance
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.methods.response.ServersModel
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

/**
 * Implements the splash contract's view callbacks, which the presenter attached in onCreate can
 * invoke.
 */
class SplashActivity : BaseActivity(), SplashActivityContract.View {

    companion object {
        /**
         * Intent extra keys; both values are read as strings and parsed to Int in onCreate.
         */
        const val KEY_ID = "id"
        const val KEY_TYPE = "type"
    }

    private lateinit var presenter: SplashActivityPresenter
    /**
     * Maps a config key name to the first instance of the matching web API; checkDataIntegrity
     * clears and rebuilds it on each call.
     */
    private val api = HashMap<String, ApiWebInstance>()

    /**
     * Screen type forwarded to MainScreenActivity; stays -1 when the launch intent has no type
     * extra.
     */
    private var type = -1
    /**
     * Object id forwarded along with type; it is read only when a type extra is present, so an id
     * without a type stays -1.
     */
    private var objectID = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash_activity)

        // The token fetch runs asynchronously and does not hold up routing; a failed task or a
        // null token skips the save.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }

                val token = task.result?.token
                token?.let {
                    val prefsUtils = SharedPrefsUtils()
                    prefsUtils.saveToken(applicationContext, it)
                }
            })

        if (intent.getStringExtra(KEY_TYPE) != null) {
            // toInt throws NumberFormatException for a non-numeric extra; for example, type "3"
            // with id "17" forwards 3 and 17 to the main screen.
            type = intent.getStringExtra(KEY_TYPE)!!.toInt()
            if (intent.getStringExtra(KEY_ID) != null) {
                objectID = intent.getStringExtra(KEY_ID)!!.toInt()
            }
        }

        // The presenter is attached before getClient so its results can reach this view and the
        // database.
        this.presenter = SplashActivityPresenter().apply {
            attachView(this@SplashActivity, this@SplashActivity, this@SplashActivity.db)
        }

        val sharePrefManager = SharedPreferencesManager(this@SplashActivity)
        // The !! throws if no account GUID is stored, so this screen assumes one exists.
        presenter.getClient(sharePrefManager.getAccountGUID()!!)
    }

    override fun readServers() {
        // A non-daemon timer thread fires once after 1000 ms, which keeps the splash visible for
        // at least that long. The body runs off the main thread, and the database results are
        // delivered on the main thread for navigation.
        Timer("SplashScreen", false).schedule(object : TimerTask() {
            override fun run() {
                // Clients are set up only when a server map has been saved; otherwise this step is
                // skipped and routing still goes ahead.
                if (SharedPrefsUtils().getSharedPreferences(applicationContext)!!
                        .contains(SharedPrefsUtils().KEY_SERVERS)
                ) {
                    // Each lookup re-reads the saved map; a missing key or a null url skips that
                    // client.
                    SharedPrefsUtils().readServers(applicationContext).api["iSeeAPI"]?.url?.let {
                        App().iseeClient.setupDynamicRestClient(it)
                    }
                    SharedPrefsUtils().readServers(applicationContext).api["enspectMeAPI"]?.url?.let {
                        App().enspectMeClient.setupDynamicRestClient(applicationContext, it)
                    }
                    SharedPrefsUtils().readServers(applicationContext).api["externalSurveyAPI"]?.url?.let {
                        App().externalSurveyClient.setupDynamicRestClient(applicationContext, it)
                    }
                    SharedPrefsUtils().readServers(applicationContext).api["eprintMeAPI"]?.url?.let {
                        App().eprintClient.setupDynamicRestClient(applicationContext, it)
                    }
                }
                // Routing order: any stored user opens the main screen, otherwise any stored
                // preferences open login with changeUserPin set, otherwise the start screen opens.
                CompositeDisposable().add(
                    db
                        .userDao()
                        .getUserCount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { count ->
                                if (count != null && count > 0) {
                                    val intent =
                                        Intent(applicationContext, MainScreenActivity::class.java)
                                    intent.putExtra(MainScreenActivity.SCREEN_TYPE, type)
                                    intent.putExtra(MainScreenActivity.OBJECT_ID, objectID)
                                    startActivity(intent)
                                    finish()
                                } else {
                                    // Reached when the user count is null or zero.
                                    CompositeDisposable().add(
                                        db
                                            .preferencesDao()
                                            .getPreferencesCount()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                { count ->
                                                    if (count != null && count > 0) {
                                                        val intent = Intent(
                                                            applicationContext,
                                                            LoginActivity::class.java
                                                        )
                                                        intent.putExtra("changeUserPin", true)
                                                        startActivity(intent)
                                                        finish()
                                                    } else {
                                                        val intent =
                                                            Intent(
                                                                applicationContext,
                                                                StartActivity::class.java
                                                            )
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                },
                                                {
                                                    // A failed preferences query falls back to the start
                                                    // screen, the same as having no preferences.
                                                    val intent = Intent(
                                                        applicationContext,
                                                        StartActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            )
                                    )
                                }
                            },
                            {
                                // A failed user-count query also falls back to the start screen.
                                val intent = Intent(applicationContext, StartActivity::class.java)
                                startActivity(intent)
                                finish()
                            }
                        )
                )
            }
        }, 1000)
    }

    /**
     * Rebuilds the server map by looking up each instance's guid among the Config.WEB_API_GUIDS
     * values to find its key name. Guids with no match are dropped, and when two entries share a
     * key, the last one wins.
     */
    override fun checkDataIntegrity(
        accountGuid: String,
        webApiInstanceList: List<ApiWebInstanceData>,
        intelliAdminClientId: Int
    ) {
        api.clear()
        webApiInstanceList.forEach {
            // The elvis operator turns a missing match into an empty string, which the next check
            // filters out.
            val key = Utils.getKeyByValue(Config.WEB_API_GUIDS, it.guid) ?: ""
            if (key.isNotEmpty())
                // first() throws NoSuchElementException when a matched API has no instances; only
                // the first instance is kept.
                api[key] = it.instanceList.first()
        }

        val serverModel = ServersModel(api)
        // The map is saved before readServers so that the timer task reads the new URLs from
        // shared preferences.
        SharedPrefsUtils().saveServers(this, serverModel)
        readServers()
    }
}
