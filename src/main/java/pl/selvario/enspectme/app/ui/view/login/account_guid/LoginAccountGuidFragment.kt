/*
 * Login screen where the user types an account guid and moves on to location choice. Arguments
 * carry either a guid or a change-pin flag. onViewCreated builds a presenter whose attachView
 * calls back into initView, so all widget setup happens inside that call. Enter or the Next button
 * sends the typed text to presenter.getLocationList. The presenter answers either with an error
 * status for isIncorrectAccountGuidErrorVisible or with locations for displayLocationFragment. On
 * the change-pin path the stored preferences are read to prefill the field.
 */
package pl.selvario.enspectme.app.ui.view.login.account_guid

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.login.location.LoginLocationFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.visibility
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.Preferences

class LoginAccountGuidFragment : BaseLoginFragment(), LoginAccountGuidContract.View, View.OnClickListener {

    private lateinit var presenter: LoginAccountGuidPresenter

    private lateinit var incorrectViews: List<View>

    /**
     * Guid from the arguments, left empty when absent; it is later handed to the location screen
     * beside the account guid the server returns.
     */
    private var guid: String = ""
    private var changeUserPin = false

    private lateinit var sharedPreferences: SharedPreferencesManager

    companion object {
        /**
         * Computed from a throwaway instance when the companion object is first loaded.
         */
        val TAG = getSimpleName(LoginAccountGuidFragment())
        private const val GUID = "GUID"
        private const val CHANGE_USER_PIN = "CHANGE_USER_PIN"
        /**
         * Each factory sets only one argument key, so the other field keeps its default.
         */
        fun newInstance(guid: String) =
            LoginAccountGuidFragment().apply {
                this.arguments = bundleOf(Pair(GUID, guid))
            }

        fun newInstance(changeUserPin: Boolean) =
            LoginAccountGuidFragment().apply {
                arguments = bundleOf(Pair(CHANGE_USER_PIN, changeUserPin))
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.login_account_guid_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (it.containsKey(GUID)) {
                // A string template turns a stored null into the text "null" rather than leaving
                // guid empty.
                guid = "${it.getString(GUID)}"
            }
            if (it.containsKey(CHANGE_USER_PIN)) {
                changeUserPin = it.getBoolean(CHANGE_USER_PIN)
            }
        }

        // Must be set before attachView, because attachView runs initView, which reads these
        // preferences.
        sharedPreferences = SharedPreferencesManager(requireContext())

        presenter = LoginAccountGuidPresenter()
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    override fun initView() {
        val intelliAdminContextName = sharedPreferences.getIntelliAdminContextName()
        // Fills the lateinit list here, so isIncorrectAccountGuidErrorVisible cannot be called
        // before initView without throwing.
        incorrectViews = mutableListOf(
            requireView().findViewById(R.id.ivIncorrectGuid),
            requireView().findViewById(R.id.tvIncorrectGuid)
        )
        loginActivity.changeIntelliAdminTestLineVisibility()
        requireView().findViewById<TextView>(R.id.tvServerGuid)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvServerGuid)?.text = intelliAdminContextName

        requireView().findViewById<EditText>(R.id.etAccountGuid)?.requestFocus()
        // Upper-cases input and caps it at 8 characters.
        requireView().findViewById<EditText>(R.id.etAccountGuid)?.filters =
            arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(8))
        // Enter submits only while Next is enabled; returning true consumes the key, and any other
        // key or action returns false so default handling continues.
        requireView().findViewById<EditText>(R.id.etAccountGuid)?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    requireView().findViewById<AppCompatButton>(R.id.btnNext)?.takeIf { enabled ->
                        enabled.isEnabled
                    }?.let {
                        presenter.getLocationList(
                            requireView().findViewById<EditText>(R.id.etAccountGuid)?.text.toString()
                        )
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }
        // The preferences answer arrives later through displayPreferences.
        if (changeUserPin) {
            presenter.getPreferences()
        }
        requireView().findViewById<AppCompatButton>(R.id.btnNext)?.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBack)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAccountGuid)?.text =
            getString(R.string.intelliadmin_account_guid)

        loginActivity.setKeyboardListener(view?.rootView)
    }

    override fun displayPreferences(preferences: Preferences) {
        // On the change-pin path this screen's view may already be gone when the read answers.
        view?.findViewById<EditText>(R.id.etAccountGuid)?.setText(preferences.accountGuid)
    }

    /**
     * Status picks the message. For example, 1001 shows the account-not-found text, while 0 (sent
     * by the presenter on a request failure) and 1000 both fall to the internal-error text.
     */
    override fun isIncorrectAccountGuidErrorVisible(isVisible: Boolean, status: Int) {
        if (isVisible) {
            incorrectViews.visibility(View.VISIBLE)
            // The field's tint shows the failure colour while the error is visible.
            requireView().findViewById<EditText>(R.id.etAccountGuid)?.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context!!,
                        R.color.failed_font_color
                    )
                )
            requireView().findViewById<TextView>(R.id.tvIncorrectGuid).text = when (status) {
                900 -> requireContext().getString(R.string.empty_guid)
                1000 -> requireContext().getString(R.string.kSSCodeInternalError)
                1001 -> requireContext().getString(R.string.account_not_found)
                1002 -> requireContext().getString(R.string.account_blocked)
                else -> requireContext().getString(R.string.kSSCodeInternalError)
            }
        } else {
            // Hiding the error restores the normal tint.
            incorrectViews.visibility(View.GONE)
            requireView().findViewById<EditText>(R.id.etAccountGuid)?.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context!!,
                        R.color.button_color
                    )
                )
        }
    }

    override fun displayLocationFragment(accountGuid: String, locationList: List<ModelLocation>) {
        // First value is the guid from this fragment's arguments; the second is the guid returned
        // by the server.
        loginActivity.switchContent(LoginLocationFragment.newInstance(guid, accountGuid, locationList))
    }

    override fun enabledBtnNext(enabled: Boolean) {
        // The enabled state also gates the Enter key handler in initView.
        requireView().findViewById<AppCompatButton>(R.id.btnNext).isEnabled = enabled
        setAlpha(enabled, requireView().findViewById(R.id.btnNext))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            requireView().findViewById<AppCompatButton>(R.id.btnNext)?.id -> {
                // Trimming is used only for the empty check; the untrimmed text is what gets sent.
                if (requireView().findViewById<EditText>(R.id.etAccountGuid).text.toString().trim().isNotEmpty()) {
                    presenter.getLocationList(requireView().findViewById<EditText>(R.id.etAccountGuid)?.text.toString())
                } else {
                    // 900 marks an empty account guid
                    isIncorrectAccountGuidErrorVisible(true, 900)
                }
            }
            requireView().findViewById<AppCompatButton>(R.id.btnBack)?.id -> {
                // Back is delegated to the activity's back handling.
                requireActivity().onBackPressed()
            }
        }
    }
}
