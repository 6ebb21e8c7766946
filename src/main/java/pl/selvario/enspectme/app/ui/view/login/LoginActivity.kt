/*
 * Hosts the login screens in one container and decides which one appears. onCreate starts the
 * normal flow with the IntelliAdmin GUID screen. When the changeUserPin extra is set, it instead
 * loads stored preferences and shows the account, location and PIN screens in that order.
 * Fragments call back into it to block input behind the progress animation, toggle the soft
 * keyboard and tint a status line, while a keyboard listener hides the logo. Back navigation
 * depends on whether a server GUID is saved and on the back stack depth.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.login_activity.*
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.login.account_guid.LoginAccountGuidFragment
import pl.selvario.enspectme.app.ui.view.login.intelliadmin_guid.IntelliAdminGuidFragment
import pl.selvario.enspectme.app.ui.view.login.location.LoginLocationFragment
import pl.selvario.enspectme.app.ui.view.login.user_pin.LoginUserPinFragment
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class LoginActivity : BaseActivity() {

    /**
     * When true, onBackPressed does nothing, so the PIN-change flow cannot be left with the back
     * button.
     */
    var changeUserPin: Boolean = false

    /**
     * Guards switchContent so only the first shown screen attaches the keyboard listener.
     */
    private var keyboardListenerSet: Boolean = false

    /**
     * Holds the preferences subscription so onDestroy can drop it.
     */
    private val loginDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.drawable.ic_icon_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // When the extra is absent, the field's initial false is kept.
        changeUserPin = intent.getBooleanExtra(
            "changeUserPin",
            changeUserPin
        )
        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState != null) return
        // Preferences are read on an IO thread and delivered on the main thread, where fragment
        // transactions and view changes must happen.
        if (changeUserPin) {
            loginDisposables.add(
                db.preferencesDao().getPreferences().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { preferences ->
                            switchContent(
                                LoginAccountGuidFragment.newInstance(
                                    changeUserPin = true
                                )
                            )
                            switchContent(
                                LoginLocationFragment.newInstance(
                                    changeUserPin = true
                                )
                            )
                            // The calls run in sequence, so the PIN screen is the last one shown.
                            // Each !! throws if that stored preference is null.
                            switchContent(
                                LoginUserPinFragment.newInstance(
                                    preferences.serverGuid!!,
                                    preferences.locationId!!,
                                    preferences.locationName!!,
                                    preferences.currencyName!!,
                                    preferences.accountGuid!!,
                                    changePinOnly = true
                                )
                            )
                        },
                        {
                            // If loading fails, the login flow is left for StartActivity.
                            startActivity(Intent(this, StartActivity::class.java))
                            finish()
                        }

                    )
            )
        } else {
            switchContent(IntelliAdminGuidFragment.newInstance())
        }
    }

    fun switchContent(fragment: Fragment) {
        switchContent(clContainer.id, fragment)
        // Later screens can attach their own listener through setKeyboardListener.
        if (!keyboardListenerSet) {
            Utils.attachKeyboardListener(fragment.view?.rootView) {
                keyboardVisible ->
                pullLayoutUp(keyboardVisible)
            }
            keyboardListenerSet = true
        }
    }

    /**
     * Resets the toolbar title to empty and recolors it before adding the fragment over the
     * current content.
     */
    fun addContent(fragment: Fragment) {
        toolbar.setTitle("")
        toolbar.setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.button_color
            )
        )
        addContent(
            clContainer.id,
            fragment
        )
    }

    /**
     * Hides the logo while the keyboard is up to give the form room, and shows it again when the
     * keyboard closes.
     */
    private fun pullLayoutUp(isKeyboardShown: Boolean) {
        ivLoginLogo?.visibility = when (isKeyboardShown) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    fun setKeyboardListener(view: View?) {
        Utils.attachKeyboardListener(view) { keyboardVisible -> pullLayoutUp(keyboardVisible) }
    }

    fun changeProgressBarVisibility(isVisible: Boolean) {
        // When then yields null, the elvis fallback makes the bar GONE.
        progressBar.visibility = isVisible.then(View.VISIBLE) ?: View.GONE
        if (isVisible) {
            lottieAnimation?.playAnimation()
            // Starts at childCount, one past the last index. getChildAt returns null there and the
            // safe calls skip it. With 3 children, indices 3, 2, 1 and 0 are visited and only 3
            // does nothing. Only direct children are affected.
            for (i in coordinatorID.childCount downTo 0) {
                val childAt = coordinatorID.getChildAt(i)
                childAt?.isEnabled = false
                childAt?.isClickable = false
            }
            coordinatorID?.isClickable = false
            coordinatorID?.isEnabled = false
        } else {
            lottieAnimation?.cancelAnimation()
            for (i in coordinatorID.childCount downTo 0) {
                val childAt = coordinatorID.getChildAt(i)
                childAt?.isEnabled = true
                childAt?.isClickable = true
            }
            coordinatorID?.isClickable = true
            coordinatorID?.isEnabled = true
        }
    }

    fun changeIntelliAdminTestLineVisibility(){
        val line = vIntelliAdminLine
        val sharePrefs = SharedPrefsUtils()

        val intelliAdminId = sharePrefs.readIntelliAdminID(applicationContext)

        // 1 shows a red line, 2 shows a green line, and any other stored value hides it after
        // setting red.
        when(intelliAdminId) {
            1 -> {
                line.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.color.app_red
                )
                line.visibility = View.VISIBLE
            }
            2 -> {
                line.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.color.app_green
                )
                line.visibility = View.VISIBLE
            }
            3 -> {
                line.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.color.app_red
                )
                line.visibility = View.GONE
            }
            else -> {
                line.background = ContextCompat.getDrawable(
                    applicationContext,
                    R.color.app_red
                )
                line.visibility = View.GONE
            }
        }
    }

    fun changeKeyboardVisibility(isVisible: Boolean) {
        if (isVisible) {
            KeyboardTools.showSoftKeyboard(this)
        } else {
            KeyboardTools.hideSoftKeyboard(this)
        }
    }

    /**
     * Back is handled only outside PIN-change mode, and only while no server GUID is saved.
     * Otherwise the press is swallowed.
     */
    override fun onBackPressed() {
        if (!changeUserPin) {
            val currentPreferences =
                SharedPreferencesManager(this).restoreBackupPreferences()
            if (currentPreferences.serverGuid == null || currentPreferences.serverGuid!!.isBlank()) {
                // For example, with 2 entries the top screen is popped; with 1 the activity
                // returns to StartActivity; with 0 the default handling runs.
                if (supportFragmentManager.backStackEntryCount > 1) {
                    removeToolbarTitle()
                    supportFragmentManager.popBackStack()
                } else if (supportFragmentManager.backStackEntryCount == 1) {
                    removeToolbarTitle()
                    val goToInit = Intent(this, StartActivity::class.java)
                    // finish does not end this method, so the following startActivity still runs.
                    finish()
                    startActivity(goToInit)

                } else
                    super.onBackPressed()
            }
        }
    }

    /**
     * Clears both the custom title view and the toolbar's own title and restores their colors.
     */
    private fun removeToolbarTitle() {
        toolbar_title.setText("")
        toolbar_title.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.button_color
            )
        )
        toolbar.setTitle("")
        toolbar.setTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.font_color
            )
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Disposing the subscription stops a late preferences result from switching fragments on a
        // destroyed activity.
        loginDisposables.clear()
        super.onDestroy()
    }

}
