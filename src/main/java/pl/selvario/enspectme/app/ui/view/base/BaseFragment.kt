/*
 * Base for Dagger-injected fragments that inflate the layout returned by layoutRes. Between
 * onAttach and onDetach it keeps the host as a BaseActivity. Progress and keyboard calls are
 * forwarded to that activity and do nothing once the fragment is detached. The other open members
 * are hooks with empty or false defaults.
 */
package pl.selvario.enspectme.app.ui.view.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory
import pl.selvario.enspectme.app.util.KeyboardTools

abstract class BaseFragment: DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @LayoutRes
    protected abstract fun layoutRes(): Int

    private var activity: BaseActivity? = null

    //region Life cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        activity = context as BaseActivity
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to an activity it has left.
        activity = null
    }

    protected open fun prepareView() {
        KeyboardTools.setupAutoHideKeyboard(activity?.findViewById<View>(android.R.id.content), activity)
    }

    open fun updateView() {}
    //endregion

    open fun showProgress() {
        activity?.showProgress()
    }

    open fun hideProgress() {
        activity?.hideProgress()
    }

    /**
     * False means the fragment has not consumed the back press.
     */
    open fun isOnBackPressedHandled(): Boolean = false

    open fun isFlashSupportEnabled(): Boolean = false

    open fun setFlashEnabled(isEnabled: Boolean) {}
}
