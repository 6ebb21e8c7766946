/*
 * Base fragment for the login screens that implements BaseView. It forwards progress and keyboard
 * requests to the host LoginActivity and shows dialogs and toasts itself. The host is captured in
 * onAttach, so these calls work only after attachment.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.toast

open class BaseLoginFragment : Fragment(), BaseView {

    lateinit var loginActivity: LoginActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is any other activity, and the lateinit field stays unset
        // until this runs.
        loginActivity = activity as LoginActivity
    }

    override fun setAlpha(isFullOpaque: Boolean, view: View) {
        if (isFullOpaque) {
            // 255 is full opacity and 128 is about half, so a disabled view looks dimmed and also
            // ignores taps.
            view.background.setAlpha(255)
            view.isClickable = true
        } else {
            view.background.setAlpha(128)
            view.isClickable = false
        }
    }

    override fun showAlertDialog() {
        // Hides the progress bar first, because while it shows the activity keeps its views
        // disabled.
        isProgressBarVisible(false)
        showAlertDialog {
            setTitle(getString(R.string.kSSCodeInternalError))
            positiveButton {}
        }
    }

    override fun showAlertDialogCustom(text: String) {
        isProgressBarVisible(false)
        showAlertDialog {
            setTitle(text)
            positiveButton {}
        }
    }

    override fun showToast(message: String) {
        toast(message)
    }

    override fun isProgressBarVisible(isVisible: Boolean) {
        loginActivity.changeProgressBarVisibility(isVisible)
    }

    override fun isKeyboardVisible(isVisible: Boolean) {
        loginActivity.changeKeyboardVisibility(isVisible)
    }
}
