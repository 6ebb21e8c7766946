/*
 * Collects an account GUID of up to eight upper-case characters, asks the presenter to look up the
 * client, and opens the setup screen once the returned web API instances pass a check against
 * Config.WEB_API_GUIDS. A text watcher on the field updates the Next button's alpha and, when the
 * text equals one of three server code strings, saves a server ID and clears the field. Next or
 * Enter passes the text to presenter.getClient, and the presenter answers through the contract
 * methods. The "KEY_ACCESS_GUID" preference is written on a Next click and read back in initView
 * to prefill the field.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_guid

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.login_account_guid_fragment.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.login.intelliadmin_setup.IntelliAdminSetupFragment
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.app.util.visibility
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class IntelliAdminGuidFragment : BaseLoginFragment(), IntelliAdminGuidContract.View,
        View.OnClickListener {

    companion object {
        /**
         * TAG is taken from the simple name of a throwaway instance created just for this purpose.
         */
        val TAG: String = IntelliAdminGuidFragment().getSimpleName()

        fun newInstance(): IntelliAdminGuidFragment {
            return IntelliAdminGuidFragment()
        }
    }

    private lateinit var presenter: IntelliAdminGuidPresenter
    private var guid = ""
    /**
     * Holds the icon and message that are shown or hidden together; it is lateinit, so
     * isIncorrectAccountGuidErrorVisible throws if called before initView fills it.
     */
    private lateinit var incorrectViews: List<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_account_guid_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = IntelliAdminGuidPresenter()
        // The presenter is attached only once the view exists, receiving this view, the context
        // and loginActivity.db.
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    override fun initView() {
        incorrectViews = mutableListOf(
                ivIncorrectGuid,
                tvIncorrectGuid
        )

        loginActivity.changeIntelliAdminTestLineVisibility()
        etAccountGuid?.requestFocus()
        // AllCaps upper-cases typed text and LengthFilter caps it at 8 characters, so the watcher
        // and changeIntelliAdminServer never see more than 8 characters.
        etAccountGuid?.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(8))
        etAccountGuid?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The alpha tracks the length: "ABCD123" (7) gives setAlpha(false, ...) and
                // "ABCD1234" (8) gives setAlpha(true, ...).
                setAlpha(s.length >= 8, btnNext)
                changeIntelliAdminServer(s.toString())
            }
        })
        // Only ACTION_DOWN of Enter is handled; returning true consumes the key, while false lets
        // it pass on when Next is missing or disabled.
        etAccountGuid?.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (btnNext != null && btnNext.isEnabled) {
                    // Unlike the Next button, Enter does not write the text to KEY_ACCESS_GUID
                    // before the lookup.
                    presenter.getClient(guid = etAccountGuid?.text.toString())
                    true
                } else {
                    false
                }
            } else false
        }
        btnNext?.setOnClickListener(this)
        btnBack?.setOnClickListener(this)
        // Sets the starting alpha from the current text; the prefill below runs the watcher again
        // and updates it.
        setAlpha(etAccountGuid.text.length >= 8, btnNext)

        tvAccountGuid?.text = getString(R.string.intelliadmin_access_guid)

        // Reads the value that onClick stores. Since setText fires the watcher, a stored value
        // equal to a server code would switch the server and clear the field at once.
        val guid = SharedPrefsUtils().getString(context
                ?: throw NullPointerException(), "KEY_ACCESS_GUID")
        guid?.let {
            etAccountGuid?.setText(it)
        }

        loginActivity.setKeyboardListener(view?.rootView)
    }

    // Entering a server code instead of a GUID switches the IntelliAdmin server
    private fun changeIntelliAdminServer(accountGuid: String) {
        // Only texts of up to 8 characters are compared with the codes: the test code saves ID 1,
        // preprod saves 2 and prod saves 3.
        if (accountGuid.length <= 8) {
            if (accountGuid == getString(R.string.intelliadmin_test)) {
                SharedPrefsUtils().run {
                    saveIntelliAdminID(context
                            ?: throw NullPointerException(), 1)
                }
                // Clearing the field fires onTextChanged again with length 0, which fades the Next
                // button.
                etAccountGuid.setText("")
                // Called after the ID is saved so that the test line reflects the newly chosen
                // server.
                loginActivity.changeIntelliAdminTestLineVisibility()
                toast(
                        String.format(
                                getString(R.string.intelliadmin_selected_server),
                                getString(R.string.intelliadmin_server_name_test)
                        )
                )
            } else if (accountGuid == getString(R.string.intelliadmin_preprod)) {
                SharedPrefsUtils().run {
                    saveIntelliAdminID(context
                            ?: throw NullPointerException(), 2)
                }
                etAccountGuid.setText("")
                loginActivity.changeIntelliAdminTestLineVisibility()
                toast(
                        String.format(
                                getString(R.string.intelliadmin_selected_server),
                                getString(R.string.intelliadmin_server_name_preprod)
                        )
                )
            } else if (accountGuid == getString(R.string.intelliadmin_prod)) {
                SharedPrefsUtils().run {
                    saveIntelliAdminID(context
                            ?: throw NullPointerException(), 3)
                }
                etAccountGuid.setText("")
                loginActivity.changeIntelliAdminTestLineVisibility()
                toast(
                        String.format(
                                getString(R.string.intelliadmin_selected_server),
                                getString(R.string.intelliadmin_server_name_prod)
                        )
                )
            }
        } else {
            // Longer text clears the test flag and saves ID 3.
            SharedPrefsUtils().run {
                saveIsIntelliAdminTest(context
                        ?: throw NullPointerException(), false)
            }
            SharedPrefsUtils().run {
                saveIntelliAdminID(context
                        ?: throw NullPointerException(), 3)
            }
        }
    }

    override fun isIncorrectAccountGuidErrorVisible(isVisible: Boolean, status: Int) {
        if (isVisible) {
            incorrectViews.visibility(View.VISIBLE)
            // Marks the field with the failure colour while the error is visible; the else branch
            // restores the button colour.
            etAccountGuid?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(
                    context ?: throw NullPointerException(), R.color.failed_font_color))
            // Maps the presenter's status to a message. For example, 1001 shows account_not_found,
            // while any code not listed falls back to the same internal error text as 1000.
            tvIncorrectGuid.text = when(status) {
                1000 -> requireContext().getString(R.string.kSSCodeInternalError)
                1001 -> requireContext().getString(R.string.account_not_found)
                1002 -> requireContext().getString(R.string.account_blocked)
                406 -> requireContext().getString(R.string.guid_not_found)
                15 -> requireContext().getString(R.string.mobile_version_error)
                else -> requireContext().getString(R.string.kSSCodeInternalError)
            }
        } else {
            incorrectViews.visibility(View.GONE)
            etAccountGuid?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(
                    context ?: throw NullPointerException(), R.color.button_color))
        }
    }

    override fun displayIntelliAdminSetupFragment(accountGuid: String, webApiInstanceList: List<ApiWebInstanceData>, intelliAdminClientId: Int) {
        if (isWebApiContainsAllAPIs(webApiInstanceList)) {
            // Re-enables the form that showAlert disabled.
            constraintLayoutAccountGuid.setViewAndChildrenEnabled(true)
            isKeyboardVisible(false)
            // The status is ignored when hiding, so 1 here only fills the parameter.
            isIncorrectAccountGuidErrorVisible(false, 1)
            loginActivity.addContent(IntelliAdminSetupFragment.newInstance(accountGuid, webApiInstanceList, intelliAdminClientId))
        } else {
            showAlertDialog()
        }
    }

    /**
     * Returns true only if the list is at least as long as the configured GUID set and every
     * entry's guid is one of its values. With three configured GUIDs, a three-item list containing
     * one unknown guid fails. A four-item list of known guids passes even if one guid repeats,
     * because duplicates count toward the size check.
     */
    private fun isWebApiContainsAllAPIs(webApiInstanceList: List<ApiWebInstanceData>): Boolean {
        val apisGuids = Config.WEB_API_GUIDS.values
        if (webApiInstanceList.size < apisGuids.size) {
            return false
        }

        webApiInstanceList.forEach {
            if (!apisGuids.contains(it.guid)) {
                return false
            }
        }

        return true
    }

    override fun enabledBtnNext(enabled: Boolean) {
        // Keeps the enabled state and the alpha in step.
        btnNext.isEnabled = enabled
        setAlpha(enabled, btnNext)
    }

    override fun showAlertDialog() {
        showAlert(
                getString(R.string.kSSCodeErrorOccured),
                getString(R.string.please_contact_administrator),
                getString(R.string.settings_configuration_check),
                false
        ) {
            // The retry reruns the lookup with SharedPreferencesManager's stored account GUID and
            // throws a NullPointerException if none is stored.
            presenter.getClient(SharedPreferencesManager(requireContext()).getAccountGUID()
                    ?: throw NullPointerException())
        }
    }

    /**
     * Recurses depth-first, so every descendant of a ViewGroup gets the same enabled state.
     */
    private fun View.setViewAndChildrenEnabled(enabled: Boolean) {
        this.isEnabled = enabled
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.setViewAndChildrenEnabled(enabled)
            }
        }
    }

    // Disables the form while the alert is shown
    private fun showAlert(
            title: String,
            description: String,
            positiveButtonText: String? = null,
            isCancelable: Boolean = true,
            onClick: (() -> Unit)? = null
    ) {
        // The form stays disabled until displayIntelliAdminSetupFragment succeeds and re-enables
        // it.
        constraintLayoutAccountGuid.setViewAndChildrenEnabled(false)
        showAlertDialog {
            setTitle(title)
            setDescription(description)
            // With button text, the positive button runs onClick; without it, the button is
            // hidden. cancelable is applied last in both cases.
            if (positiveButtonText != null) {
                positiveButton(positiveButtonText) {
                    onClick?.invoke()
                }
            } else {
                setPositiveButtonVisibility(false)
            }

            cancelable = isCancelable
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            btnNext?.id -> {
                // Saves the typed text before the lookup so that initView can prefill it on the
                // next visit.
                SharedPrefsUtils().saveString(
                        context ?: throw NullPointerException(),
                        "KEY_ACCESS_GUID",
                        etAccountGuid?.text.toString()
                )
                presenter.getClient(guid = etAccountGuid?.text.toString())
            }
            btnBack?.id -> {
                // Back is delegated to the activity's back handling.
                requireActivity().onBackPressed()
            }
        }
    }
}
