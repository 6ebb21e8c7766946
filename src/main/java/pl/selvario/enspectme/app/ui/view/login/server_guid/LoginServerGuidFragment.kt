/*
 * Shows a four-character code field and moves on to the account step once the code matches a known
 * server code. Creating the view builds a LoginServerGuidPresenter and attaches it, and attaching
 * calls back initView. So the field filters, listeners and error views are set up only after the
 * presenter exists. When the screen is opened for a pin change, the stored code is loaded and
 * filled into the field. Pressing next hands the upper-cased code to the presenter. The presenter
 * answers either with the error state or with displayAccountGuidFragment, which saves the code as
 * host and adds the next fragment.
 */
package pl.selvario.enspectme.app.ui.view.login.server_guid

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.mukesh.OtpView
import kotlinx.android.synthetic.main.login_server_guid_fragment.view.*
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.login.account_guid.LoginAccountGuidFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.getString
import pl.selvario.enspectme.app.util.getUpperString
import pl.selvario.enspectme.app.util.lineColor
import pl.selvario.enspectme.app.util.visibility
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.Preferences

/**
 * LoginServerGuidFragment is responsible for enter valid serverGuid value
 * in order to proceed to LoginAccountGuidFragment
 */
class LoginServerGuidFragment : BaseLoginFragment(), LoginServerGuidContract.View, View.OnClickListener {

    private lateinit var presenter: LoginServerGuidPresenter
    /**
     * Read from the arguments. When it is true, initView asks the presenter to fill the field with
     * the stored server code.
     */
    private var changeUserPin: Boolean = false
    /**
     * Error icon and text, shown and hidden together. They are assigned in initView, so nothing
     * may touch them before attachView has run.
     */
    private lateinit var incorrectViews: List<View>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_server_guid_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the key are missing, the flag keeps its default of false.
        arguments?.let {
            if (it.containsKey(CHANGE_USER_PIN)) {
                changeUserPin = it.getBoolean(CHANGE_USER_PIN)
            }
        }
        presenter = LoginServerGuidPresenter()
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    override fun initView() {
        incorrectViews = mutableListOf(
            requireView().ivIncorrectGuid,
            requireView().tvIncorrectGuid
        )
        // Input is forced to upper case and cut to four characters, which matches the length test
        // that controls the next button.
        requireView().otp_view?.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(4))
        requireView().otp_view?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // setAlpha gets true only once the field holds four or more characters, and with
                // the length filter that means exactly four. For example, "AB1" gives false and
                // "AB1C" gives true.
                setAlpha(text.length >= 4, requireView().btnNext)
            }

        })
        if (changeUserPin) {
            presenter.getServerGuid()
        }
        requireView().btnNext?.setOnClickListener(this)
        // Sets the starting state, because the watcher only reacts to later edits, such as a
        // pre-filled code.
        setAlpha(requireView().otp_view.getString().length >= 4, requireView().btnNext)
        loginActivity.setKeyboardListener(requireView().rootView)
    }

    override fun displayPreferences(preferences: Preferences) {
        requireView().otp_view?.setText(preferences.serverGuid)
    }

    override fun isIncorrectServerGuidErrorVisible(isVisible: Boolean) {
       if (isVisible) {
           incorrectViews.visibility(View.VISIBLE)
           requireView().otp_view?.lineColor(R.color.failed_font_color)
       } else {
           incorrectViews.visibility(View.GONE)
           requireView().otp_view?.lineColor(R.color.button_color)
       }
    }

    override fun displayAccountGuidFragment(guid: String) {
        SharedPrefsUtils().saveHost(requireContext(), guid)
        isIncorrectServerGuidErrorVisible(false)
        loginActivity.addContent(LoginAccountGuidFragment.newInstance(guid))
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            requireView().btnNext?.id -> {
                // Only the next button is handled here, and any other click matches no branch.
                presenter.checkGuidExist(requireView().otp_view?.getUpperString()!!)
            }
        }
    }

    companion object {
        val TAG = LoginServerGuidFragment().getSimpleName()
        private const val CHANGE_USER_PIN = "CHANGE_USER_PIN"
        /**
         * Puts the pin-change flag into the arguments, and onViewCreated reads it back from there.
         */
        fun newInstance(changeUserPin: Boolean): LoginServerGuidFragment {
            return LoginServerGuidFragment().apply {
                arguments = bundleOf(
                    CHANGE_USER_PIN to changeUserPin
                )
            }
        }
    }
}
