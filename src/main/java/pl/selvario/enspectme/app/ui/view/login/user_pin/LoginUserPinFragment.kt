/*
 * Collects a four-character PIN for an already chosen server, location and account, and hands it
 * to LoginUserPinPresenter to log in. The arguments written by newInstance are read in initView
 * into nullable fields. Three paths start a login: the Enter key, the login button and a granted
 * permission result. Each passes those fields with !! plus the upper-cased PIN to
 * presenter.loginUser. A login is attempted only while WRITE_EXTERNAL_STORAGE is granted;
 * otherwise the permission is requested and handleCallPermissionResult retries the login. The
 * presenter reports back through isIncorrectAccountPinErrorVisible on failure and
 * displayMainScreen on success.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.mukesh.OtpView
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.getString
import pl.selvario.enspectme.app.util.getUpperString
import pl.selvario.enspectme.app.util.lineColor
import pl.selvario.enspectme.app.util.toast
import pl.selvario.enspectme.app.util.visibility

class LoginUserPinFragment : BaseLoginFragment(), LoginUserPinContract.View, View.OnClickListener {
    private lateinit var presenter: LoginUserPinPresenter

    /**
     * These stay null when the matching argument key is absent, and every loginUser call unwraps
     * them with !!, so a missing argument throws NullPointerException at login time, not while the
     * screen is being set up.
     */
    private var serverGuid: String? = null
    private var locationId: Int? = null
    private var locationName: String? = null
    private var currencyName: String? = null
    private var accountGuid: String? = null
    /**
     * When true, the back button is hidden, so the user cannot leave this screen through it.
     */
    private var changePinOnly: Boolean = false

    /**
     * The error icon and the error text, shown and hidden together by
     * isIncorrectAccountPinErrorVisible.
     */
    private lateinit var incorrectViews: List<View>
    private lateinit var sharedPreferences: SharedPreferencesManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_pin_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferences = SharedPreferencesManager(requireContext())

        presenter = LoginUserPinPresenter()
        // The presenter gets this fragment as its view, plus the context and the database owned by
        // the hosting login activity.
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        incorrectViews = arrayListOf(
            requireView().findViewById<View>(R.id.ivIncorrectPin) as AppCompatImageView,
            requireView().findViewById<View>(R.id.tvIncorrectPin) as TextView
        )

        // Each read is guarded by containsKey because Bundle.getInt returns 0 for a missing key;
        // the guard keeps locationId null instead of silently using location 0.
        arguments?.let {
            if (it.containsKey(SERVER_GUID)) {
                serverGuid = it.getString(SERVER_GUID)
            }

            if (it.containsKey(LOCATION_ID)) {
                locationId = it.getInt(LOCATION_ID)
            }

            if (it.containsKey(LOCATION_NAME)) {
                locationName = it.getString(LOCATION_NAME)
            }

            if (it.containsKey(CURRENCY_NAME)) {
                currencyName = it.getString(CURRENCY_NAME)
            }

            if (it.containsKey(ACCOUNT_GUID)) {
                accountGuid = it.getString(ACCOUNT_GUID)
            }

            if (it.containsKey(CHANGE_PIN_ONLY)) {
                changePinOnly = it.getBoolean(CHANGE_PIN_ONLY)
            }
        }

        if (changePinOnly) {
            requireView().findViewById<AppCompatButton>(R.id.btnBack).visibility = View.GONE
        }

        // The account name is shown only when it is non-blank; both null and "  " leave the view
        // in its layout state.
        val accountName = sharedPreferences.getLocationAccountName()
        if (accountName?.isNotBlank() == true) {
            requireView().findViewById<TextView?>(R.id.tvAccountName)?.text = accountName
            requireView().findViewById<TextView?>(R.id.tvAccountName)?.visibility = View.VISIBLE
        }

        if (locationName?.isNotBlank() == true) {
            // The location name is also persisted to shared preferences whenever it is non-blank.
            SharedPreferencesManager(requireContext()).setLocationName(locationName ?: "")
            requireView().findViewById<TextView?>(R.id.tvLocationName)?.text = locationName.toString()
            requireView().findViewById<TextView?>(R.id.tvLocationName)?.visibility = View.VISIBLE
        }

        // AllCaps upper-cases input as it is typed, and LengthFilter(4) caps it, so typing "ab12c"
        // leaves "AB12".
        requireView().findViewById<OtpView?>(R.id.otp_view)?.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(4))
        requireView().findViewById<OtpView?>(R.id.otp_view)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // With the length filter in place, the check is true only at exactly four characters.
            // A length of 3 passes false to setAlpha for the login button, and a length of 4
            // passes true.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val isPinLengthCorrect = s.length >= 4
                setAlpha(isPinLengthCorrect, requireView().findViewById<AppCompatButton>(R.id.btnLogin))
            }
        })
        // Only an ACTION_DOWN Enter press while the login button is enabled is consumed (true).
        // Every other key, every key-up, and Enter while the button is disabled return false, so
        // OtpView handles them as usual.
        requireView().findViewById<OtpView?>(R.id.otp_view)?.setOnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                        val btnLogin = requireView().findViewById<AppCompatButton?>(R.id.btnLogin)
                        if (btnLogin?.isEnabled == true) {
                            // This is the same permission gate as the login button in onClick.
                            // When permission is missing, the login is retried from
                            // onRequestPermissionsResult rather than here.
                            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                presenter.loginUser(
                                    serverGuid!!,
                                    locationId!!,
                                    locationName!!,
                                    currencyName!!,
                                    accountGuid!!,
                                    requireView().findViewById<OtpView>(R.id.otp_view).getUpperString()
                                )
                            } else {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    REQUEST_PERMISSIONS_REQUEST_CODE_2
                                )
                            }

                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }
        // Masks the typed PIN characters on screen.
        requireView().findViewById<OtpView?>(R.id.otp_view)?.transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<AppCompatButton>(R.id.btnLogin)?.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBack)?.setOnClickListener(this)


        // The text watcher fires only on changes, so the button state is computed once here for
        // any text the view already holds.
        val isPinLengthCorrect = requireView().findViewById<OtpView>(R.id.otp_view).getString().length >= 4
        setAlpha(isPinLengthCorrect, requireView().findViewById<AppCompatButton>(R.id.btnLogin))

        loginActivity.findViewById<Toolbar>(R.id.toolbar).title = locationName.toString()
        loginActivity.findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))

        val sharedPreferences = SharedPreferencesManager(requireContext())
        val backupPreferences = sharedPreferences.restoreBackupPreferences()
        // When a backup with a non-blank serverGuid exists, the toolbar's navigation icon is
        // removed and the title is padded with leading spaces.
        if (backupPreferences.serverGuid?.isNotBlank() == true) {
            loginActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
            loginActivity.findViewById<Toolbar>(R.id.toolbar).title = "           $locationName"
        }
        loginActivity.setKeyboardListener(view?.rootView)
    }

    /**
     * Maps the presenter's status code to a message. 1000, 1001, 1002 and 1021 have their own
     * strings, and any other value, such as 1005, falls back to user_not_found_status. Hiding the
     * error only resets the views and the line color; the last message text stays in
     * tvIncorrectPin.
     */
    override fun isIncorrectAccountPinErrorVisible(isVisible: Boolean, status: Int) {
        if (isVisible) {
            incorrectViews.visibility(View.VISIBLE)
            requireView().findViewById<OtpView?>(R.id.otp_view)?.lineColor(R.color.failed_font_color)
            requireView().findViewById<TextView>(R.id.tvIncorrectPin).text = when (status) {
                1000 -> requireContext().getString(R.string.kSSCodeInternalError)
                1001 -> requireContext().getString(R.string.account_not_found)
                1002 -> requireContext().getString(R.string.account_blocked)
                1021 -> requireContext().getString(R.string.account_location_no_access)
                else -> requireContext().getString(R.string.user_not_found_status)
            }
        } else {
            incorrectViews.visibility(View.GONE)
            requireView().findViewById<OtpView?>(R.id.otp_view)?.lineColor(R.color.button_color)
        }
    }

    /**
     * The login activity is finished after starting the main screen, so going back does not return
     * to the login flow.
     */
    override fun displayMainScreen() {
        val intent = Intent(loginActivity.applicationContext, MainScreenActivity::class.java)
        startActivity(intent)
        loginActivity.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Branches match the clicked view's id against the ids of the login and back buttons
            // found in this fragment's view.
            requireView().findViewById<AppCompatButton?>(R.id.btnLogin)?.id -> {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    presenter.loginUser(
                        serverGuid!!,
                        locationId!!,
                        locationName!!,
                        currencyName!!,
                        accountGuid!!,
                        requireView().findViewById<OtpView>(R.id.otp_view).getUpperString()
                    )
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSIONS_REQUEST_CODE_2
                    )
                }
            }

            requireView().findViewById<AppCompatButton?>(R.id.btnBack)?.id -> {
                // Back navigation is delegated to the hosting activity.
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 102 is handled; results for any other code are ignored here.
        when (requestCode) {
            REQUEST_PERMISSIONS_REQUEST_CODE_2 -> handleCallPermissionResult(
                permissions,
                grantResults
            )
        }
    }

    private fun handleCallPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        // This collects the indexes of denied results. An empty grantResults array means the
        // request was cancelled, so no login is attempted.
        var noGrantedPermissions: MutableList<Int> = mutableListOf()
        for (i in grantResults.indices) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                noGrantedPermissions.add(i)
            }
        }

        // An empty grantResults means the request was cancelled and is treated like a denial. For
        // example, a single denied result adds index 0 to noGrantedPermissions, so the toast is
        // shown and no login is attempted.
        if (grantResults.isNotEmpty() && noGrantedPermissions.isEmpty()) {
            presenter.loginUser(
                serverGuid!!,
                locationId!!,
                locationName!!,
                currencyName!!,
                accountGuid!!,
                requireView().findViewById<OtpView>(R.id.otp_view).getUpperString()
            )
        } else {
            toast(getString(R.string.permission_external_storage2))
        }
    }

    companion object {
        /**
         * TAG is built by constructing a throwaway instance when the companion is first
         * initialized.
         */
        val TAG = LoginUserPinFragment().getSimpleName()
        private const val SERVER_GUID = "SERVER_GUID"
        private const val LOCATION_ID = "LOCATION_ID"
        private const val LOCATION_NAME = "LOCATION_NAME"
        private const val CURRENCY_NAME = "CURRENCY_NAME"
        private const val ACCOUNT_GUID = "ACCOUNT_GUID"
        private const val CHANGE_PIN_ONLY = "CHANGE_PIN_ONLY"
        /**
         * This code ties requestPermissions calls in this class to the branch in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSIONS_REQUEST_CODE_2 = 102

        /**
         * Every key is always written here, so instances made through this factory pass each
         * containsKey check in initView.
         */
        fun newInstance(
            serverGuid: String,
            locationId: Int,
            locationName: String,
            currencyName: String,
            accountGuid: String,
            changePinOnly: Boolean
        ): LoginUserPinFragment = LoginUserPinFragment().apply {
            arguments = bundleOf(
                SERVER_GUID to serverGuid,
                LOCATION_ID to locationId,
                LOCATION_NAME to locationName,
                CURRENCY_NAME to currencyName,
                ACCOUNT_GUID to accountGuid,
                CHANGE_PIN_ONLY to changePinOnly
            )
        }
    }
}
