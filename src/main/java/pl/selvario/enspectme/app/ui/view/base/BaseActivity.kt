/*
 * Base for Dagger-injected activities. On create it gets the shared DatabaseConfig and builds a
 * progress dialog, and on every resume it calls loadApplicationData, which subclasses override.
 * Fragments are placed in a container either by replacing the current one or by hiding the top one
 * and adding the new one above it. Both ways use the fragment's simple name as its tag and back
 * stack name, so getTopFragment and getPreviousFragment can find fragments again by entry name.
 * Back presses are ignored.
 */
package pl.selvario.enspectme.app.ui.view.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory
import pl.selvario.enspectme.app.ui.widget.dialog.CustomProgressDialog
import pl.selvario.enspectme.app.ui.widget.dialog.SingleButtonDialogFragment
import pl.selvario.enspectme.app.util.KeyboardTools
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.listener.OnActionListener
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

abstract class BaseActivity : DaggerAppCompatActivity() {

    companion object {
        private val TAG = BaseActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var db: DatabaseConfig
    /**
     * Null until onCreate, so the safe-call show and dismiss do nothing before then.
     */
    private var progress: CustomProgressDialog? = null

    //region Life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is passed, not the activity itself.
        db = DatabaseConfig.getInstance(applicationContext)
        progress = CustomProgressDialog(this)
    }

    /**
     * Subclasses that override this should call super to keep keyboard auto-hiding on the content
     * view.
     */
    open fun prepareView() {
        KeyboardTools.setupAutoHideKeyboard(findViewById<View>(android.R.id.content), this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returning to this screen, so a subclass's load repeats
        // each time.
        loadApplicationData()
    }

    // Back navigation is intentionally disabled
    override fun onBackPressed() {
    }

    protected fun switchContent(frameLayoutContainer: Int, fragment: Fragment) {
        // Wrapping in runOnUiThread lets callers on background threads use this.
        runOnUiThread {
            try {
                val simpleName = fragment.getSimpleName()
                // Insert the fragment by replacing any existing fragment
                val transaction = supportFragmentManager
                        .beginTransaction()

                // A back stack entry is added only when no fragment with this tag is found yet.
                // Switching to an already-known fragment therefore replaces the content without
                // pushing another entry.
                if (supportFragmentManager.findFragmentByTag(simpleName) == null) {
                    transaction.addToBackStack(simpleName)
                }

                transaction.replace(frameLayoutContainer, fragment, simpleName)
                // Unlike commit, this does not throw after onSaveInstanceState, but the change may
                // be lost if the state is restored.
                transaction.commitAllowingStateLoss()

                showFragments(supportFragmentManager)
            } catch (e: IllegalStateException) {
                // The cause is logged, or the exception itself when it has no cause.
                this@BaseActivity.showELog(e.cause ?: e)
            }
        }
    }

    protected fun addContent(frameLayoutContainer: Int, fragment: Fragment) {
        runOnUiThread {

            val simpleName = fragment.getSimpleName()
            val visibleFragment = getTopFragment(supportFragmentManager)

            val transaction = supportFragmentManager.beginTransaction()

            // Hiding rather than removing keeps the previous fragment and its view state alive
            // under the new one.
            visibleFragment?.let {
                transaction.hide(it)
            }
            transaction.add(frameLayoutContainer, fragment, simpleName)
            // Every add pushes an entry named with the tag, which is what getTopFragment looks up.
            transaction.addToBackStack(simpleName)
            transaction.commitAllowingStateLoss()

            showFragments(supportFragmentManager)
        }
    }

    /**
     * Logs each back stack entry's index and name through showELog, for tracing navigation.
     */
    protected fun showFragments(manager: FragmentManager) {
        if (manager.backStackEntryCount > 0) {
            for (i in 0..manager.backStackEntryCount - 1) {
                val entry = manager.getBackStackEntryAt(i)
                this@BaseActivity.showELog("show fragments: $i: ${entry.name}")
            }
        }
    }

    fun getTopFragment(manager: FragmentManager): Fragment? {
        var fragment: Fragment? = null
        if (manager.backStackEntryCount > 0) {
            val entry = manager.getBackStackEntryAt(manager.backStackEntryCount - 1)
            // The entry name is resolved as a tag in supportFragmentManager. The result is null
            // when the stack is empty or no fragment has that tag.
            fragment = supportFragmentManager.findFragmentByTag(entry.name)
        }
        return fragment
    }

    protected fun getPreviousFragment(manager: FragmentManager): Fragment? {
        var fragment: Fragment? = null
        // Needs at least two entries, because it reads the second-to-last one.
        if (manager.backStackEntryCount > 1) {
            val entry = manager.getBackStackEntryAt(manager.backStackEntryCount - 2)
            fragment = supportFragmentManager.findFragmentByTag(entry.name)
        }
        return fragment
    }

    protected fun clearFragmentStack() {
        runOnUiThread {
            // Pops until two entries remain; for example, five entries take three pops.
            // popBackStackImmediate runs synchronously, so the count drops on each pass and the
            // loop ends.
            while (supportFragmentManager.backStackEntryCount > 2) {
                supportFragmentManager.popBackStackImmediate()
            }
        }
    }

    override fun onDestroy() {
        // Dismissing a dialog that is still showing before destruction avoids leaking its window.
        if (progress?.isShowing == true) progress?.dismiss()
        super.onDestroy()
    }
    //endregion

    fun showErrorDialog(text: String) {
        val ft = supportFragmentManager.beginTransaction()
        // The dialog shows an error title, the given text and an OK button. Its action listener
        // does nothing.
        val singleButtonDialogFragment = SingleButtonDialogFragment.newInstance(
                getString(R.string.error),
                text, R.string.ok, R.drawable.button_rounded_blue_filled, object : OnActionListener {
            override fun performAction() {}
        })
        singleButtonDialogFragment.show(ft, SingleButtonDialogFragment.TAG)
    }

    open fun showProgress() {
        progress?.show()
    }

    open fun hideProgress() {
        progress?.dismiss()
    }

    private fun onApplicationDataUpdateSuccess() {
        hideProgress()
        prepareView()
    }

    private fun onApplicationDataUpdateFailed(code: ResponseCode) {
        // ResponseCode resolves its own message text through this context.
        val text = code.getText(this)
        showErrorDialog(text)
        hideProgress()
    }

    /**
     * Empty by default; onResume calls it.
     */
    protected open fun loadApplicationData() {}

}
