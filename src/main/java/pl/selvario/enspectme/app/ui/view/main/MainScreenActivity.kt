/*
 * Runs the home screen: a drawer menu and a grid of shortcut buttons that both open
 * ApplicationActivity on a chosen screen, plus a progress overlay and alerts that lock the layout
 * while work or errors are pending. onCreate builds the drawer and shortcuts from stored
 * permissions and a comma-separated shortcut list. It then either sets up the API clients from the
 * saved server map or, when that map lacks any key of Config.WEB_API_GUIDS, shows a blocking alert
 * whose button asks the presenter for the client again. As the presenter's view,
 * checkDataIntegrity rebuilds and saves the server map and then calls readServers, which re-checks
 * the map, configures each client that has a URL and reads the stored user count. Long-pressing a
 * drawer row adds or removes its shortcut, and setShortcutVisibility() then redraws both the
 * buttons and the drawer ticks from preferences.
 */
package pl.selvario.enspectme.app.ui.view.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.core.view.get
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.login.StartActivity
import pl.selvario.enspectme.app.ui.view.login.splash.SplashActivityContract
import pl.selvario.enspectme.app.ui.view.login.splash.SplashActivityPresenter
import pl.selvario.enspectme.app.ui.widget.MainScreenButton
import pl.selvario.enspectme.app.ui.widget.MenuPopUpButton
import pl.selvario.enspectme.app.ui.widget.PopupDialog
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.containsAllKeys
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.request.LoginUserByPinRequest
import pl.selvario.enspectme.domain.methods.response.ApiWebInstance
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.methods.response.ServersModel
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.UserWebSupportLangauge
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

class MainScreenActivity : BaseActivity(), SplashActivityContract.View, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Server map keyed by the names in Config.WEB_API_GUIDS. Only checkDataIntegrity fills it,
     * clearing it first, and it saves the whole map to shared preferences.
     */
    private val api: HashMap<String, ApiWebInstance> = HashMap ()

    /**
     * Created and attached in onCreate before anything can call getClient; it gets this activity
     * both as context and as the contract view, whose callbacks are the two overrides at the end
     * of this class.
     */
    private lateinit var presenter: SplashActivityPresenter
    /**
     * Header of the drawer's NavigationView (header index 0). It shows the user's login and
     * location, and tapping it refreshes permissions and may open settings.
     */
    private lateinit var headerLayout: View

    /**
     * Order matters here: presenter and headerLayout are set before the streams and listeners that
     * use them, and the drawer and shortcut views are filled before the server check, so they are
     * in place even when the alert blocks the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_screen_navigation_drawer)
        setSupportActionBar(findViewById(R.id.toolbar))

        // Hamburger icon on the home button; onOptionsItemSelected turns a tap on it into opening
        // the drawer.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.hmenu_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Zero elevation removes the toolbar's shadow.
        supportActionBar?.elevation = 0.toFloat()

        presenter = SplashActivityPresenter()
        presenter.attachView(this, this, db)

        headerLayout = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)

        // Fills the header once the stored user and preferences arrive: the query runs on the io
        // scheduler and the TextViews are set on the main thread. Errors go to
        // OnCreateErrorConsumer.
        CompositeDisposable().add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<UserWithPreferences> {
                @Throws(Exception::class)
                override fun accept(preferences: UserWithPreferences) {
                    headerLayout.findViewById<TextView>(R.id.navItemName).text = preferences.login
                    headerLayout.findViewById<TextView>(R.id.navItemLocation).text = preferences.locationName
                }
            }, OnCreateErrorConsumer))

        // Starts the permission refresh and closes the drawer at once; getPermissions shows the
        // overlay itself and decides later whether settings open.
        headerLayout.setOnClickListener {
            getPermissions()
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        }

        // A null tint list keeps the drawer icons in their own drawable colours instead of the
        // NavigationView's tint.
        findViewById<NavigationView>(R.id.nav_view).itemIconTintList = null

        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // Only posts a Runnable, so the long-click listeners are attached on a later pass once the
        // drawer's rows exist, not during onCreate.
        setNavigationItemLongClick()

        // Locked closed means the user can't swipe the drawer open, so the toolbar home button,
        // through openDrawer in onOptionsItemSelected, is the way in.
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        findViewById<MainScreenButton>(R.id.cvScan).setOnClickListener(this)

        // Listeners go on all eight shortcut buttons whatever their visibility;
        // setShortcutVisibility() then hides the ones missing from the stored list.
        setShortcutsClickListeners()
        setShortcutVisibility()

        // Hides drawer items whose permission is off. It runs only here, so permissions refreshed
        // later by getPermissions change the drawer only when the activity is created again.
        setMenuPermissions()

        val sharedPrefsUtils = SharedPrefsUtils()
        // The screen is usable only when the saved server map has every key of
        // Config.WEB_API_GUIDS; a map missing even one of them falls to the else branch and its
        // alert.
        if (sharedPrefsUtils.readServers(applicationContext).api.containsAllKeys(Config.WEB_API_GUIDS.keys)) {
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)
            // Undoes any earlier disable made by showAlert, which switches off the whole tree.
            constraintLayout.setViewAndChildrenEnabled(true)
            setupEnspectMeApi()

            // Deep-link extras: both must differ from the -1 default for a redirect. A screen type
            // that matches no branch leaves the home screen as it is.
            val screenType = intent.getIntExtra(SCREEN_TYPE, -1)
            val objectID = intent.getIntExtra(OBJECT_ID, -1)

            if (screenType != -1 && objectID != -1) {
                when (screenType) {
                    TYPE_NEWS -> {
                        // This activity is not finished, so it stays underneath the opened screen.
                        val intent = Intent(this, ApplicationActivity::class.java)
                        // NEWS_VIEW is the same screen that the news drawer item and shortcut open.
                        intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.NEWS_VIEW)
                        intent.putExtra(OBJECT_ID, objectID)
                        startActivity(intent)
                    }
                    TYPE_ORDER_DETAILS -> {
                        val intent = Intent(this, ApplicationActivity::class.java)
                        // ORDERS_LIST is the same screen that the orders list drawer item opens.
                        intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.ORDERS_LIST)
                        intent.putExtra(OBJECT_ID, objectID)
                        startActivity(intent)
                    }
                }
            }
        } else {
            // Not cancelable, so the retry button is the way on: it shows the overlay and asks the
            // presenter for the client with the stored account GUID, and the !! throws if no GUID
            // is stored.
            showAlert(
                getString(R.string.kSSCodeErrorOccured),
                getString(R.string.please_contact_administrator),
                getString(R.string.settings_configuration_check),
                false
            ) {
                changeProgressBarVisibility(true)
                presenter.getClient(SharedPreferencesManager(this).getAccountGUID()!!)
            }
        }
    }

    /**
     * Logs in again with the stored company GUID and PIN to fetch a fresh permission list. Status
     * 1 replaces the stored permissions; they are cleared first, so a reply without data or
     * permissions leaves none stored. Any other status, and any error, keeps the old permissions.
     * Every path hides the overlay and calls goToSettings.
     */
    private fun getPermissions(){
        changeProgressBarVisibility(true)
        var disposable = CompositeDisposable()
        val request = LoginUserByPinRequest(SharedPreferencesManager(this).getAccountCompanyGUID(), "00000000-0000-0000-0000-000000000000", SharedPreferencesManager(this).getUserPin())

        disposable.add(
            App().getIntelliAdminClient()
                .getWebClient(this)
                .loginUserByPin(
                    request
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Only status 1 is handled as success; every other value takes the same
                        // path as a network error.
                        when(it.status){
                            1 ->{
                                changeProgressBarVisibility(false)
                                clearPermissions()
                                // filterNotNull drops null entries from the reply before they are
                                // stored.
                                it.data?.permissions?.let { it1 ->
                                    PermissionsManager(this@MainScreenActivity).setPermissions(
                                        it1.filterNotNull()
                                    )
                                }
                                goToSettings()
                            }
                            else -> {
                                changeProgressBarVisibility(false)
                                goToSettings()
                            }
                        }
                    },
                    {
                        changeProgressBarVisibility(false)
                        goToSettings()
                    }
                )
        )

    }

    /**
     * Opens the settings screen only when M_SETTINGS is granted; otherwise nothing visible happens
     * after the header tap.
     */
    private fun goToSettings(){
        if(PermissionsManager(this).getPermission(PermissionsManager.M_SETTINGS)){
            val intent = Intent(this, ApplicationActivity::class.java)
            intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.SETTINGS_VIEW)
            startActivity(intent)
        }
    }

    /**
     * Called before storing new permissions so that none from the previous login remain.
     */
    private fun clearPermissions(){
        PermissionsManager(this).setPermissions(emptyList())
    }

    /**
     * Recreates the screen by finishing it and starting the same intent, so any SCREEN_TYPE and
     * OBJECT_ID extras are handled again by onCreate.
     */
    fun refreshApp(){
        this.finish()
        this.startActivity(intent)
    }

    /**
     * Does anything only when the saved map has an enspectMeAPI URL. The client is pointed at it
     * first, and only then are unread chat messages and the language list fetched, since both
     * calls follow the setup.
     */
    private fun setupEnspectMeApi(){
        val sharedPrefsUtils = SharedPrefsUtils()
        sharedPrefsUtils.readServers(applicationContext).api["enspectMeAPI"]?.url?.let {
            App().getEnspectMeClient().setupDynamicRestClient(applicationContext, it)
            getUnreadChatMessages()
            getLanguageList()
        }
    }

    /**
     * Sets enabled on this view and, recursively, on every descendant at any depth, unlike
     * changeProgressBarVisibility, which touches direct children only.
     */
    private fun View.setViewAndChildrenEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (this is ViewGroup) children.forEach { child ->
            child.setViewAndChildrenEnabled(enabled)
        }
    }

    /**
     * Disables the whole main layout tree before the dialog. Nothing in this method re-enables it;
     * the success paths of onCreate and readServers do.
     */
    private fun showAlert(title: String, description: String, positiveButtonText: String? = null, isCancelable: Boolean = true, onClick: (() -> Unit)? = null) {
        findViewById<ConstraintLayout>(R.id.constraintLayout).setViewAndChildrenEnabled(false)
        showAlertDialog(ShowAlertSetup(title, description, positiveButtonText, onClick, isCancelable))
    }


    /**
     * SCREEN_TYPE and OBJECT_ID are the deep-link extra keys read in onCreate, and TYPE_NEWS and
     * TYPE_ORDER_DETAILS are the screen types it recognises. OBJECT_ID is also the key under which
     * the object id is passed on to ApplicationActivity.
     */
    companion object {
        const val SCREEN_TYPE: String = "SCREEN_TYPE"
        const val TYPE_NEWS: Int = 2
        const val TYPE_ORDER_DETAILS: Int = 3

        const val OBJECT_ID: String = "OBJECT_ID"

        /**
         * Shortcut keys, stored comma-separated in preferences. setShortcutVisibility() compares
         * them with each shortcut button's tag, so a button shows only if its tag equals one of
         * these strings.
         */
        const val SHORTCUT_PRIZES: String = "SHORTCUT_PRIZES"
        const val SHORTCUT_COUPONS_OFFER: String = "SHORTCUT_COUPONS_OFFER"
        const val SHORTCUT_ORDERS_LIST: String = "SHORTCUT_ORDERS_LIST"
        const val SHORTCUT_REDEEMED_COUPONS: String = "SHORTCUT_REDEEMED_COUPONS"
        const val SHORTCUT_SOLD_COUPONS: String = "SHORTCUT_SOLD_COUPONS"
        const val SHORTCUT_FORMS: String = "SHORTCUT_FORMS"
        const val SHORTCUT_CHAT: String = "SHORTCUT_CHAT"
        const val SHORTCUT_NEWS: String = "SHORTCUT_NEWS"
    }

    /**
     * Each item opens ApplicationActivity on its screen. Forms also needs an externalSurveyAPI URL
     * in the saved map at tap time and shows the error alert otherwise. The drawer closes and true
     * is returned for every item, including ids with no branch.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.drawer_prizes -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.PRIZES_VIEW)
                startActivity(intent)
            }

            R.id.drawer_coupon_offer -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPON_OFFERS_VIEW)
                startActivity(intent)
            }

            R.id.drawer_orders_list -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.ORDERS_LIST)
                startActivity(intent)
            }

            R.id.drawer_coupons -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPONS_VIEW)
                startActivity(intent)
            }

            R.id.drawer_coupon_sold -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPONS_SOLD_VIEW)
                startActivity(intent)
            }

            R.id.drawer_forms -> {
                val sharedPrefsUtils = SharedPrefsUtils()
                // Read from the saved map on each tap, so it reflects the last saveServers call.
                if (sharedPrefsUtils.readServers(applicationContext).api["externalSurveyAPI"]?.url != null) {
                    val intent = Intent(this, ApplicationActivity::class.java)
                    intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.FORMS_VIEW)
                    startActivity(intent)
                } else {
                    showAlert(
                        getString(R.string.kSSCodeErrorOccured),
                        getString(R.string.please_contact_administrator)
                    )
                }
            }

            R.id.drawer_chat -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.CHAT_VIEW)
                startActivity(intent)
            }

            R.id.drawer_news -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.NEWS_VIEW)
                startActivity(intent)
            }

        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Each drawer item's visibility follows one permission flag. Hidden items still exist, so
     * setShortcutVisibility() can still write into their action views.
     */
    private fun setMenuPermissions(){
        val permissionManager: PermissionsManager = PermissionsManager(this)
        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_prizes)?.isVisible = permissionManager.getPermission(PermissionsManager.M_OUR_OFFER_PRIZES)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupon_offer)?.isVisible = permissionManager.getPermission(PermissionsManager.M_OUR_OFFER_VOUCHERS)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_orders_list)?.isVisible = permissionManager.getPermission(PermissionsManager.M_ORDER_LIST)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupon_sold)?.isVisible = permissionManager.getPermission(PermissionsManager.M_GUEST_PURCHASES)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupons)?.isVisible = permissionManager.getPermission(PermissionsManager.M_GUEST_REDEMPTIONS)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_forms)?.isVisible = permissionManager.getPermission(PermissionsManager.M_FORMS_TO_FILL)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_chat)?.isVisible = permissionManager.getPermission(PermissionsManager.M_CHAT)

        findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_news)?.isVisible = permissionManager.getPermission(PermissionsManager.M_NEWS)
    }

    /**
     * Adds or removes one key in the stored comma-separated list and writes back only when the
     * list changes. Empty pieces from the trailing comma are dropped before editing, and each key
     * is written with its own trailing comma. Example: stored "SHORTCUT_CHAT,SHORTCUT_NEWS," with
     * (SHORTCUT_FORMS, true) becomes "SHORTCUT_CHAT,SHORTCUT_NEWS,SHORTCUT_FORMS,", and with
     * (SHORTCUT_CHAT, false) it becomes "SHORTCUT_NEWS,". Only preferences change; the caller
     * redraws with setShortcutVisibility().
     */
    fun setShortcutVisibility(shortcutKey: String, isVisible: Boolean) {
        if (isVisible) {
            var shortcuts = SharedPreferencesManager(this).getShortcuts().split(",").filter { it.isNotEmpty() }.toMutableList()
            // Adding a key that is already present writes nothing, so this path never stores a key
            // twice.
            if (shortcuts.contains(shortcutKey) != true){
                shortcuts.add(shortcutKey)
                var shortcutsData = ""
                for(i in shortcuts){
                    shortcutsData += "${i},"
                }
                SharedPreferencesManager(this).setShortcuts(shortcutsData)
            }

        } else {
            var shortcuts =  SharedPreferencesManager(this).getShortcuts().split(",").filter { it.isNotEmpty() }.toMutableList()
            if(shortcuts.contains(shortcutKey)){
                // remove drops only the first match, which is enough as long as each key is stored
                // once.
                shortcuts.remove(shortcutKey)
                var shortcutsData = ""
                for(i in shortcuts){
                    shortcutsData += "${i},"
                }
                SharedPreferencesManager(this).setShortcuts(shortcutsData)
            }
        }
    }

    /**
     * Runnable that gives every drawer row a long-click popup for adding or removing a home-screen
     * shortcut. The listener goes on the row the drawer's RecyclerView has laid out at each adapter
     * position (a row that is not laid out is skipped); the long-pressed row names its menu item.
     * The last position is left out, so the drawer menu lists drawer_workmode, which has no
     * shortcut, last.
     */
    private object NavigationItemLongClickTask {
        /**
         * The Runnable is built now but runs later, so the adapter count and the laid-out rows are
         * read when it runs, not when it is posted.
         */
        operator fun invoke(activity: MainScreenActivity, adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, lm: LinearLayoutManager) = Runnable {
            for (i in 0 until adapter.itemCount - 1) {
                // A row not laid out when the task runs stays without a listener, because nothing
                // posts this task again.
                var view = lm.findViewByPosition(i) ?: continue
                view.setOnLongClickListener {
                    val popupDialog = PopupDialog()
                    popupDialog.onCreate(activity.findViewById<NavigationView>(R.id.nav_view), it)
                    // From here on view holds the popup's content, so the button lookups below
                    // search the popup rather than the row.
                    view = popupDialog.contentView

                    // The long-pressed row is a MenuView.ItemView that carries its menu item. Any
                    // other view maps to id 0 and so to an empty key.
                    val data = activity.onNavigationItemLongClick((it as? MenuView.ItemView)?.itemData?.itemId ?: 0)

                    // An empty key means the row has no shortcut; returning false leaves the long
                    // press unconsumed.
                    if (data != "")  {
                        var shortcutVisible = false
                        // Exact match against the raw split; the empty piece left by the trailing
                        // comma never equals one of the non-empty keys.
                        for(i in SharedPreferencesManager(activity).getShortcuts().split(",").toMutableList()){
                            if(i == data ) {
                                shortcutVisible = true
                                break
                            }
                        }

                        // Toggles the stored state, redraws buttons and drawer ticks from
                        // preferences, then closes the popup. shortcutVisible is the state
                        // captured when the popup opened.
                        view.findViewById<MenuPopUpButton>(R.id.btnAddToShortcuts)?.setOnClickListener{
                            activity.setShortcutVisibility(data, !shortcutVisible)
                            activity.setShortcutVisibility()
                            popupDialog.dismiss()
                        }
                        // The label offers the opposite of the current state: Add when the key is
                        // not stored, Remove when it is.
                        view.findViewById<MenuPopUpButton>(R.id.btnAddToShortcuts)?.text = if (!shortcutVisible) {
                            activity.getString(R.string.navigation_menu_add_to_shortcuts)
                        } else {
                            activity.getString(R.string.navigation_menu_remove_from_shortcuts)
                        }
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * The NavigationView's first child is taken as its menu RecyclerView with a
     * LinearLayoutManager, and the casts throw if it is not. With no adapter nothing is posted.
     * Posting to the RecyclerView runs the task on a later main-thread pass instead of during
     * onCreate, when the rows are not laid out yet.
     */
    private fun setNavigationItemLongClick() {
        val lm = (findViewById<NavigationView>(R.id.nav_view)[0] as RecyclerView).layoutManager as LinearLayoutManager
        val adapter = (findViewById<NavigationView>(R.id.nav_view)[0] as RecyclerView).adapter
        val task = adapter?.let { NavigationItemLongClickTask(this, it, lm) }
        task?.let {
            (findViewById<NavigationView>(R.id.nav_view)[0] as RecyclerView).post(
                it
            )
        }
    }

    /**
     * Maps a drawer item id to its shortcut key. drawer_workmode and any unknown id give an empty
     * string, which the long-click listener treats as a row with no shortcut.
     */
    fun onNavigationItemLongClick(menuId: Int): String {
        return when (menuId){
            R.id.drawer_chat -> { SHORTCUT_CHAT }
            R.id.drawer_coupon_offer -> { SHORTCUT_COUPONS_OFFER }
            R.id.drawer_orders_list -> { SHORTCUT_ORDERS_LIST }
            R.id.drawer_coupon_sold -> { SHORTCUT_SOLD_COUPONS }
            R.id.drawer_coupons -> { SHORTCUT_REDEEMED_COUPONS }
            R.id.drawer_forms -> { SHORTCUT_FORMS }
            R.id.drawer_news -> { SHORTCUT_NEWS }
            R.id.drawer_prizes -> { SHORTCUT_PRIZES }
            else -> { "" }
        }
    }

    /**
     * The home button, shown as the hamburger set in onCreate, opens the drawer; every other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == android.R.id.home) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setNavMenuItemColor(menuItem: MenuItem, color: Int) {
        if (menuItem.title == null) return

        val spannableString = SpannableString(menuItem.title)
        spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, 0)

        menuItem.title = spannableString
    }

    private fun tintMenuIcon(context: Context, item: MenuItem?, @ColorRes color: Int) {
        if (item?.icon == null) return
        val wrapDrawable = DrawableCompat.wrap(item.icon)
        DrawableCompat.setTint(wrapDrawable, context.resources.getColor(color))

        item.icon = wrapDrawable
    }

    private fun showNavigationMenuPopUp() {

    }

    /**
     * Chained fetch: the preferences row is read first so that its preferencesid can be stored
     * with the languages. A successful reply hides the overlay and saves the guid list and the
     * caption list side by side. A null guid or caption becomes "", so both lists keep one entry
     * per language in the same order, and a reply without data stores both as null.
     */
    private fun getLanguageList() {
        CompositeDisposable().add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Consumer<UserWithPreferences?> {
                    @Throws(Exception::class)
                    override fun accept(preferences: UserWithPreferences?) {
                        // Runs inside the preferences callback, so each emission of the
                        // preferences stream starts its own language request.
                        CompositeDisposable().add(webSupportClient.getLanguageList(webSupportAccountGuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                object : Consumer<BaseComboModel<BaseComboData>?> {
                                    @Throws(Exception::class)
                                    override fun accept(response: BaseComboModel<BaseComboData>?) {
                                        changeProgressBarVisibility(false)

                                        // Room refuses the main thread, so the write runs on io.
                                        Completable.fromAction { db.userDao().addLanguageData(
                                            UserWebSupportLangauge(
                                                preferences?.preferencesid,
                                                response?.data?.map {
                                                    it.guid ?: ""
                                                },
                                                response?.data?.map {
                                                    it.caption ?: ""
                                                }
                                            )
                                        ) }.subscribeOn(Schedulers.io()).subscribe()
                                    }
                                }, object : Consumer<Throwable?> {
                                    @Throws(Exception::class)
                                    override fun accept(t: Throwable?) {
                                        if (t is HttpException) {
                                            when (t.code()) {
                                                401 -> {
                                                }
                                            }
                                        }
                                    }
                                })
                        )
                    }
                }, object : Consumer<Throwable?> {
                    @Throws(Exception::class)
                    override fun accept(t: Throwable?) {
                        if (t is HttpException) {
                            when (t.code()) {
                                401 -> {
                                }
                            }
                        }
                    }
                })
        )
    }

    /**
     * Reads the stored preferences and hands them to UnreadChatMessagesConsumer, which is given
     * this activity; errors go to UnreadChatMessagesErrorConsumer.
     */
    private fun getUnreadChatMessages() {
        CompositeDisposable().add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnreadChatMessagesConsumer(this), UnreadChatMessagesErrorConsumer)
        )
    }

    /**
     * Requires the chat drawer item to have a ViewGroup action view containing a mutableBadge
     * TextView; the cast throws otherwise. Any count, including 0, is written and made visible.
     * The shortcut button copies it only while visible, so a chat button shown later gets the
     * count the next time this runs.
     */
    fun setChatBadge(unreadMessagesCount: Int) {
        val drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_chat)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableBadge).text = unreadMessagesCount.toString()
        drawerItemView.findViewById<TextView>(R.id.mutableBadge).visibility = View.VISIBLE

        if (findViewById<MainScreenButton>(R.id.cvChat).visibility == View.VISIBLE) {
            findViewById<MainScreenButton>(R.id.cvChat).setShortcutBadgeVisibility(true)
            findViewById<MainScreenButton>(R.id.cvChat).setShortcutBadgeText(unreadMessagesCount.toString())
        }

    }


    /**
     * Redraws shortcut state from preferences. Each button is visible only if its tag is in the
     * stored list, and each drawer row's action view gets its title, its icon and a tick that
     * mirrors the same check. A null tag, or a button that isn't found, counts as not stored,
     * because contains(null) on this list of strings is false. Called from onCreate and after each
     * popup toggle.
     */
    fun setShortcutVisibility() {
        val data = SharedPreferencesManager(this).getShortcuts().split(",")
        findViewById<MainScreenButton>(R.id.cvPrizes)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvRedeemedCoupons)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvCouponsOffer)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvOrdersList)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvSoldCoupons)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvForms)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvChat)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        findViewById<MainScreenButton>(R.id.cvNews)?.let {
            it.visibility = if (data.contains(it.tag as String?)) {
                View.VISIBLE
            }  else {
                View.GONE
            }
        }

        // drawerItemView is reused for each drawer row below; every one of these items must have a
        // ViewGroup action view, or the cast throws.
        var drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_workmode)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_workmode)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_workboard)
        // Work mode has no shortcut key, so its tick is always shown.
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = View.VISIBLE

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_prizes)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_prizes)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_prizes)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvPrizes)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupons)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_redeemed_coupons)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_coupon)
        // Both coupon icons (this one and the sold coupons one) are turned by -60 degrees.
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).rotation = -60.toFloat()
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvRedeemedCoupons)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupon_offer)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_coupons_offer)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_coupon_offer)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvCouponsOffer)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_orders_list)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_orders_list)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_orders_menu_item)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvOrdersList)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_coupon_sold)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_coupons_sold)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_sold_coupons)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).rotation = -60.toFloat()
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvSoldCoupons)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_forms)?.actionView as ViewGroup
        // Grey copy of the forms title, shown when the saved map has no externalSurveyAPI URL,
        // which is the same case in which selecting the forms item shows the error alert.
        val title = SpannableString(getString(R.string.navigation_forms))
        title.setSpan(ForegroundColorSpan(ContextCompat.getColor(drawerItemView.context, R.color.app_gray)), 0, title.length, 0)

        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = if (SharedPrefsUtils().readServers(applicationContext).api["externalSurveyAPI"]?.url != null) {
            getString(R.string.navigation_forms)
        } else {
            title
        }
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_forms)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvForms)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_chat)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_chat)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_chat)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvChat)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        drawerItemView = findViewById<NavigationView>(R.id.nav_view)?.menu
            ?.findItem(R.id.drawer_news)?.actionView as ViewGroup
        drawerItemView.findViewById<TextView>(R.id.mutableTitle).text = getString(R.string.navigation_news)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableIcon).setImageResource(R.drawable.ic_news)
        drawerItemView.findViewById<AppCompatImageView>(R.id.mutableTick).visibility = if (data.contains(findViewById<MainScreenButton>(R.id.cvNews)?.tag as String?)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Buttons that are GONE keep their listener, so they work again as soon as
     * setShortcutVisibility() shows them.
     */
    private fun setShortcutsClickListeners() {
        findViewById<MainScreenButton>(R.id.cvPrizes)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvRedeemedCoupons)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvCouponsOffer)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvOrdersList)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvSoldCoupons)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvForms)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvChat)?.setOnClickListener(this)
        findViewById<MainScreenButton>(R.id.cvNews)?.setOnClickListener(this)
    }
    
    /**
     * Both pass the id of the clContainer frame to the inherited overload that takes a container
     * id.
     */
    fun switchContent(fragment: Fragment) {
        switchContent(findViewById<FrameLayout>(R.id.clContainer).id, fragment)
    }

    fun addContent(fragment: Fragment) {
        addContent(findViewById<FrameLayout>(R.id.clContainer).id, fragment)
    }


    /**
     * Shows or hides the overlay, plays or stops its Lottie animation, and switches enabled and
     * clickable on the main layout and its direct children only; deeper descendants keep their
     * state. isVisible.then(View.VISIBLE) gives VISIBLE for true, and the elvis supplies GONE
     * otherwise.
     */
    fun changeProgressBarVisibility(isVisible: Boolean) {
        findViewById<ConstraintLayout>(R.id.progressBar).visibility = isVisible.then(View.VISIBLE) ?: View.GONE
        if (isVisible) {
            findViewById<LottieAnimationView>(R.id.lottieAnimation)?.playAnimation()

            for (i in findViewById<ConstraintLayout>(R.id.constraintLayout).childCount downTo 0) {
                findViewById<ConstraintLayout>(R.id.constraintLayout).getChildAt(i)?.isEnabled = false
                findViewById<ConstraintLayout>(R.id.constraintLayout).getChildAt(i)?.isClickable = false
            }
            findViewById<ConstraintLayout>(R.id.constraintLayout)?.isClickable = false
            findViewById<ConstraintLayout>(R.id.constraintLayout)?.isEnabled = false
        } else {
            findViewById<LottieAnimationView>(R.id.lottieAnimation)?.cancelAnimation()

            for (i in findViewById<ConstraintLayout>(R.id.constraintLayout).childCount downTo 0) {
                findViewById<ConstraintLayout>(R.id.constraintLayout).getChildAt(i)?.isEnabled = true
                findViewById<ConstraintLayout>(R.id.constraintLayout).getChildAt(i)?.isClickable = true
            }
            findViewById<ConstraintLayout>(R.id.constraintLayout)?.isClickable = true
            findViewById<ConstraintLayout>(R.id.constraintLayout)?.isEnabled = true
        }
    }

    fun changeKeyboardVisibility(isVisible: Boolean) {
        if (isVisible)
            KeyboardTools.showSoftKeyboard(this)
        else
            KeyboardTools.hideSoftKeyboard(this)
    }

    /**
     * Back steps through the fragment back stack, but the last entry is not popped: with one entry
     * left it opens StartActivity and finishes. Example: with 3 entries, back pops to 2, then to
     * 1, and the next back opens StartActivity. With none, the default behaviour applies.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else if (supportFragmentManager.backStackEntryCount == 1) {
            val intent = Intent(this, StartActivity::class.java)
            finish()
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Shortcut buttons open the same screens as their drawer items, and cvScan opens the scanner.
     * The forms button opens FORMS_VIEW without the externalSurveyAPI check that the drawer item
     * makes.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            pl.selvario.enspectme.R.id.cvScan -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.SCANNER_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvPrizes -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.PRIZES_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvRedeemedCoupons -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPONS_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvCouponsOffer -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPON_OFFERS_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvOrdersList -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.ORDERS_LIST)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvSoldCoupons -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.COUPONS_SOLD_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvForms -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.FORMS_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvChat -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.CHAT_VIEW)
                startActivity(intent)
            }

            pl.selvario.enspectme.R.id.cvNews -> {
                val intent = Intent(this, ApplicationActivity::class.java)
                intent.putExtra(ApplicationActivity.SCREEN, ApplicationActivity.NEWS_VIEW)
                startActivity(intent)
            }
        }
    }

    /**
     * Presenter callback. It hides the overlay, then repeats onCreate's server-map check. On
     * success it re-enables the layout, points each client that has a URL at it when the servers
     * key exists in shared preferences, and reads the stored user count, and a failed count read
     * sends the user to StartActivity. On failure it shows the same blocking alert, whose button
     * asks the presenter again, so the check repeats until the map is complete.
     */
    override fun readServers() {
        changeProgressBarVisibility(false)

        val sharedPrefsUtils = SharedPrefsUtils()
        if(sharedPrefsUtils.readServers(applicationContext).api.containsAllKeys(Config.WEB_API_GUIDS.keys)){
            val constraintLayout = findViewById<ConstraintLayout>(R.id.constraintLayout)
            constraintLayout.setViewAndChildrenEnabled(true)
            // The !! throws if no shared preferences object is returned.
            if (SharedPrefsUtils().getSharedPreferences(applicationContext)!!.contains(SharedPrefsUtils().KEY_SERVERS)) {
                SharedPrefsUtils().readServers(applicationContext).api["iSeeAPI"]?.url?.let {
                    App().getIseeClient().setupDynamicRestClient(it)
                }

                // Besides the client setup, this also starts the chat and language fetches.
                setupEnspectMeApi()

                SharedPrefsUtils().readServers(applicationContext).api["externalSurveyAPI"]?.url?.let {
                    App().getExternalSurveyClient()
                        .setupDynamicRestClient(applicationContext, it)
                }
                SharedPrefsUtils().readServers(applicationContext).api["eprintMeAPI"]?.url?.let {
                    App().getEprintClient().setupDynamicRestClient(applicationContext, it)
                }
            }
            // UserCountConsumer is given this activity and handles the count.
            CompositeDisposable().add(db.userDao().getUserCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserCountConsumer(this),
                    object : Consumer<Throwable?> {
                        @Throws(Exception::class)
                        override fun accept(t: Throwable?) {
                            val intent =
                                Intent(applicationContext, StartActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    })
            )
        }else{
            showAlert(
                getString(R.string.kSSCodeErrorOccured),
                getString(R.string.please_contact_administrator),
                getString(R.string.settings_configuration_check),
                false
            ) {
                changeProgressBarVisibility(true)
                presenter.getClient(SharedPreferencesManager(this).getAccountGUID()!!)
            }
        }
    }

    /**
     * Rebuilds the server map from the presenter's list. Each entry's guid is looked up among the
     * Config.WEB_API_GUIDS values, and if it names a key, that key gets the entry's first
     * instance. Unknown guids are skipped, a later entry for the same key overwrites an earlier
     * one, and an empty instanceList makes first() throw. Saving must come before readServers,
     * which reads the saved map, not this field. Example: entries for the guids of enspectMeAPI
     * and iSeeAPI give a two-key map, and readServers passes only if those are all the keys
     * Config.WEB_API_GUIDS has.
     */
    override fun checkDataIntegrity(accountGuid: String, webApiInstanceList: List<ApiWebInstanceData>, intelliAdminClientId: Int) {
        api.clear()
        for (i in webApiInstanceList){
            val key = Utils.getKeyByValue(Config.WEB_API_GUIDS, i.guid) ?: ""
            if (key.isNotEmpty()){
                api[key] =  i.instanceList.first()
            }
        }
        if(api != null) {
            SharedPrefsUtils().saveServers(this, ServersModel(api))
        }
        readServers()
    }
}
