/*
 * Hosts the main screen: a toolbar whose home button either goes back or opens the navigation
 * drawer, one fragment container, and a drawer header filled with the stored user login and
 * location. Screens are swapped in through switchContent, which replaces the container's content
 * and records each swap on the back stack under the fragment's class name. The home button then
 * uses the back stack count to choose between going back and opening the drawer.
 */
package pl.selvario.enspectme.app.ui.view.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView

import javax.inject.Inject

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.main.fragment.ScannReadyFragment
import pl.selvario.enspectme.app.util.KeyboardTools

class NavigationActivity : BaseActivity() {

    /**
     * Read in onCreate to fill the drawer header, so it must be injected before that runs.
     */
    @Inject
    lateinit var appSharedPreferences: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        setSupportActionBar(findViewById(R.id.toolbar_navigation))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.hmenu_white)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.elevation = 0f

        val fragment = ScannReadyFragment()

        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) switchContent(fragment)

        val header = findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        // Header item ids come from the base module's R class
        val tvName = header.findViewById<View>(pl.selvario.enspectme.R.id.navItemName) as TextView
        val tvOffice = header.findViewById<View>(pl.selvario.enspectme.R.id.navItemLocation) as TextView

        tvName.text = appSharedPreferences.getUserLogin()
        tvOffice.text = appSharedPreferences.getUserLocation()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                KeyboardTools.hideSoftKeyboard(this)

                val fm = supportFragmentManager
                // The first ScannReadyFragment is itself put on the back stack, so a count of 1
                // means only that screen is shown; going back then would leave an empty container,
                // so the drawer opens instead.
                if (fm.backStackEntryCount > 1) {
                    onBackPressed()
                } else {
                    val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
                    drawer.openDrawer(GravityCompat.START)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun switchContent(fragment: Fragment) {
        // No transaction is started while the activity is closing.
        if (!isFinishing) {
            // The simple class name is both the fragment tag and the back stack entry name, so two
            // instances of one class share a tag.
            val tag = fragment.javaClass.simpleName
            val transaction = supportFragmentManager.beginTransaction()
            val container = findViewById<FrameLayout>(R.id.main_fragment_container)
            transaction.replace(container.id, fragment, tag)
            transaction.addToBackStack(tag)
            // Committing after state is saved does not throw here, but the change may be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss()
        }
    }

}
