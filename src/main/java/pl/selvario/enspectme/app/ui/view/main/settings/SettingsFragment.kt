/*
 * Settings screen that shows account, location and network details, hides actions the stored
 * permissions do not allow, and handles logout, device reset, printer selection and a
 * configuration check. On the check path, a click disables the screen and asks the presenter for
 * the client. checkDataIntegrity then rebuilds the shared api map from the returned instances and
 * saves it. readServers validates the saved map and either reconfigures the REST clients and
 * routes to a start or login screen, or shows a blocking retry alert. The presenter and the
 * disposables are tied to the view lifecycle: the presenter is created in onViewCreated, and the
 * subscriptions are cleared in onDestroyView.
 */
package pl.selvario.enspectme.app.ui.view.main.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.login.LoginActivity
import pl.selvario.enspectme.app.ui.view.login.StartActivity
import pl.selvario.enspectme.app.ui.view.main.BaseApplicationFragment
import pl.selvario.enspectme.app.ui.view.main.printers.PrintersFragment
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.containsAllKeys
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.app.util.isNetworkAvailable
import pl.selvario.enspectme.app.util.setTextColor
import pl.selvario.enspectme.app.util.showAlertDialog
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.response.ApiWebInstance
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.methods.response.ServersModel
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

/**
 * Registers itself as the click listener for every settings row, so onClick tells the rows apart
 * by comparing view ids.
 */
class SettingsFragment : BaseApplicationFragment(), SettingsContract.View, View.OnClickListener {
    /**
     * Maps a server name (a key of Config.WEB_API_GUIDS) to the first instance reported for it. It
     * is rebuilt by checkDataIntegrity, emptied by clearServers and persisted as a ServersModel.
     */
    private val api = HashMap<String, ApiWebInstance>()

    /**
     * It is lateinit, so initView, onClick and the contract callbacks must not run before
     * onViewCreated assigns it, or they throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SettingsPresenter

    /**
     * Holds the user-count and preferences-count subscriptions started in readServers.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh presenter is created and attached each time the view is created, with the
        // activity's database.
        presenter = SettingsPresenter()
        presenter.attachView(this, requireContext(), applicationActivity.db)
    }

    override fun onDestroyView() {
        // Disposing the pending subscriptions before the view goes away stops their callbacks from
        // calling requireView or requireContext on a detached fragment.
        disposables.clear()
        super.onDestroyView()
    }

    override fun initView() {
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.navigation_settings)
        applicationActivity.findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.font_color))
        
        // click listeners
        requireView().findViewById<TextView>(R.id.tvLogout)?.setOnClickListener(this)
        // Every row shares this fragment as its listener; the printer label row opens the same
        // screen as the printers row.
        requireView().findViewById<TextView>(R.id.tvResetDevice)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPrinters)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPrinterContent)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvConfigurationCheck)?.setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tvIAdminContext)?.apply {
            // Each label builds its own SharedPreferencesManager and shows the stored value once,
            // at initView time.
            text = SharedPreferencesManager(requireContext()).getIntelliAdminContextName()
        }

        requireView().findViewById<TextView>(R.id.tvAccountName)?.apply {
            text = SharedPreferencesManager(requireContext()).getLocationAccountName()
        }

        requireView().findViewById<TextView>(R.id.tvLocationName)?.apply {
            text = SharedPreferencesManager(requireContext()).getLocationName()
        }

        requireView().findViewById<TextView>(R.id.tvNetwork)?.apply {
            // The connectivity label is a snapshot taken when initView runs; it is not updated if
            // the network changes later.
            if (context.isNetworkAvailable()) {
                text = getString(R.string.internet_connected)
                setTextColor(context, R.color.app_gray)
            } else {
                text = getString(R.string.internet_offline)
                setTextColor(context, R.color.app_red)
            }
        }

        requireView().findViewById<TextView>(R.id.tvVersion)?.apply {
            text = "Enspect-me v3.0 (232)"
        }

        // setPrinters below takes a printer list and puts the stored printer's name on the printer
        // label.
        presenter.getPrinters()

        // This runs after the listeners are set, so hidden rows keep their listeners but are GONE
        // and cannot be tapped.
        setPermissions()
    }

    private fun setPermissions() {
        val manager = context?.let { c -> PermissionsManager(c) }
        // Without an attached context, the method throws before touching any view.
        if (manager == null) throw NullPointerException()
        // Each missing permission hides both the action row and its separator, so the layout
        // leaves no stray divider.
        if (!manager.getPermission(PermissionsManager.M_LOGOUT)) {
            requireView().findViewById<View>(R.id.vLogout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
        }
        if (!manager.getPermission(PermissionsManager.M_QR_CODE_PRINTER)) {
            requireView().findViewById<View>(R.id.vSeparatorPrinters).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPrinterContent).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPrinters).visibility = View.GONE
        }
        if (!manager.getPermission(PermissionsManager.M_FACTORY_SETTINGS)) {
            requireView().findViewById<TextView>(R.id.tvResetDevice).visibility = View.GONE
            requireView().findViewById<View>(R.id.vSeparatorResetDevice).visibility = View.GONE
        }
    }

    /**
     * The intent is built before finish() because it needs the activity as its context.
     */
    override fun displayStartActivity() {
        val intent = Intent(applicationActivity, StartActivity::class.java)
        applicationActivity.finish()
        startActivity(intent)
    }

    override fun setPrinters(printers: List<GetPrintersItemResDto>?) {
        var savedPrinter: GetPrintersItemResDto? = null
        // savedPrinter stays null when no printer has been stored, and then the loop below changes
        // nothing.
        SharedPrefsUtils().readPrinter(context!!)?.let {
            savedPrinter = it
        }
        // A null list does nothing. Every printer whose id matches the stored one rewrites the
        // label, so the last match wins. Example: stored id 5 and a list with ids 3 and 5 shows
        // printer 5's name. With no match, the label keeps its previous text.
        printers?.forEach { printer ->
            if (savedPrinter != null) {
                if (savedPrinter!!.printerId == printer.printerId) {
                    val tvPrinterContent = requireView().findViewById<TextView>(R.id.tvPrinterContent)
                    tvPrinterContent?.text = printer.printerName
                }
            }
        }

    }

    override fun onClick(v: View?) {
        val id = v?.id
        val tvLogout = requireView().findViewById<TextView>(R.id.tvLogout)
        if (id == tvLogout?.id) {
            // On confirm, permissions are cleared and all users are removed on the io scheduler.
            // doFinally then runs on the main thread after either success or error, so the dialog
            // is dismissed and LoginActivity opens with changeUserPin in both cases.
            // clearRestClient is called right after subscribe, without waiting for the removal to
            // finish.
            showDialog(title = getString(R.string.navigation_logout), getString(R.string.settings_dialog_prompt_logout), function = {
                Completable.fromAction {
                    PermissionsManager(requireContext()).setPermissions(emptyList())
                    applicationActivity.db.userDao().removeAll()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally {
                    it.dismiss()
                    Intent(requireContext(), LoginActivity::class.java).putExtra("changeUserPin", true).also { intent ->
                        startActivity(intent)
                    }
                }.subscribe()
                App().externalApiClient.clearRestClient()
            })
        } else if (id == requireView().findViewById<TextView>(R.id.tvResetDevice)?.id) {
            // The dialog is dismissed right after resetDevice is called; the outcome is handled by
            // the presenter and, through the contract, by displayStartActivity.
            showDialog(getString(R.string.settings_reset_device), getString(R.string.settings_dialog_prompt), function = {
                presenter.resetDevice()
                it.dismiss()
            })
        } else if (id == requireView().findViewById<TextView>(R.id.tvPrinters)?.id || id == requireView().findViewById<TextView>(R.id.tvPrinterContent)?.id) {
            // Both printer rows lead to the same PrintersFragment.
            applicationActivity.switchContent(PrintersFragment())
        } else if (id == requireView().findViewById<TextView>(R.id.tvConfigurationCheck)?.id) {
            // The settings layout and toolbar stay disabled until readServers re-enables them on
            // success. A missing account GUID throws instead of calling getClient.
            showDialog(
                title = getString(R.string.settings_configuration_check),
                prompt = getString(R.string.settings_configuration_check_dialog),
                confirmText = getString(R.string.ok),
                function = {
                    it.dismiss()
                    setViewAndChildrenEnabled(requireView().findViewById<View>(R.id.constraintLayoutSettings), false)
                    setViewAndChildrenEnabled(applicationActivity.findViewById<View>(R.id.toolbar), false)
                    presenter.getClient(SharedPreferencesManager(requireContext()).getAccountGUID() ?: throw java.lang.NullPointerException())
                }
            )
        }
    }

    /**
     * Shows a confirm dialog built from a custom layout on a transparent window. The confirm
     * button passes the dialog to function, so each caller decides when to dismiss it. When
     * function is null, confirm does nothing, and cancel only dismisses.
     */
    private fun showDialog(title: String, prompt: String, confirmText: String = getString(R.string.use_coupon_confirm_only), function: ((AlertDialog) -> Unit)? = null) {
        val view = LayoutInflater.from(applicationActivity).inflate(R.layout.confirm_email_dialog, null)
        val dialog = AlertDialog.Builder(applicationActivity).create()
        dialog.setView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(pl.selvario.enspectme.R.id.tvCouponTitle).text = title
        view.findViewById<TextView>(R.id.tvPrompt).text = prompt
        view.findViewById<TextView>(R.id.tvConfirm).text = confirmText
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            function?.invoke(dialog)
        }
        view.findViewById<View>(pl.selvario.enspectme.R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * This only acts when the saved servers hold an eprintMeAPI entry with a url. It then
     * configures that client, re-registers the printer row listeners and colors the printers row
     * as active; otherwise nothing changes.
     */
    override fun setupEprintMe() {
        SharedPrefsUtils().readServers(requireContext()).api["eprintMeAPI"]?.url?.let { it ->
            App().eprintClient.setupDynamicRestClient(requireContext(), it)
            requireView().findViewById<TextView>(R.id.tvPrinters)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvPrinterContent)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvPrinters)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_blue_active))
        }
    }

    /**
     * Walks the tree depth-first and sets the same flag on the view and on every descendant,
     * whatever its previous state.
     */
    private fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val child = view.getChildAt(i)
                setViewAndChildrenEnabled(child, enabled)
            }
        }
    }

    /**
     * A positive button is shown only when positiveButtonText is given; otherwise it is hidden,
     * and the alert can only be closed if isCancelable allows it.
     */
    private fun showAlert(
        title: String?,
        description: String?,
        positiveButtonText: String? = null,
        isCancelable: Boolean = true,
        lottieVisibility: Boolean,
        function: (() -> Unit)? = null
    ) {
        // Every alert disables the settings layout and toolbar first; callers that want them
        // usable again must re-enable them afterwards.
        setViewAndChildrenEnabled(requireView().findViewById<View>(R.id.constraintLayoutSettings), false)
        setViewAndChildrenEnabled(applicationActivity.findViewById<View>(R.id.toolbar), false)

        showAlertDialog {
            setLottieVisibility(lottieVisibility)
            title?.let { setTitle(it) }
            description?.let { setDescription(it) }
            positiveButtonText?.let {
                positiveButton(it) {
                    function?.invoke()
                }
            } ?: run {
                setPositiveButtonVisibility(false)
            }
            cancelable = isCancelable
        }
    }

    /**
     * Success requires the saved api map to contain every key of Config.WEB_API_GUIDS. Example: if
     * that config holds keys A and B but only A was saved, the failure branch runs.
     */
    override fun readServers() {
        isProgressBarVisible(false)
        if (SharedPrefsUtils().readServers(requireContext()).api.containsAllKeys(
                Config.WEB_API_GUIDS.keys
            )
        ) {
            // Success alert: cancelable, no animation, and an OK button with an empty action.
            showAlert(
                getString(R.string.settings_configuration_check_dialog_success_title),
                getString(R.string.settings_configuration_check_dialog_success_prompt),
                getString(R.string.ok),
                true,
                false
            ) {

            }
            // This undoes both the disabling from the click handler and the disabling done by
            // showAlert just above.
            setViewAndChildrenEnabled(requireView().findViewById<View>(R.id.constraintLayoutSettings), true)
            setViewAndChildrenEnabled(applicationActivity.findViewById<View>(R.id.toolbar), true)

            // The clients are reconfigured only when a servers entry exists in the preferences.
            // Each client whose url is missing is skipped.
            if (SharedPrefsUtils().getSharedPreferences(requireContext())!!.contains(SharedPrefsUtils().KEY_SERVERS)) {
                SharedPrefsUtils().readServers(requireContext()).api["iSeeAPI"]?.url.let {
                    if (it != null) {
                        App().iseeClient.setupDynamicRestClient(it)
                    }
                }
                SharedPrefsUtils().readServers(requireContext()).api["enspectMeAPI"]?.url.let {
                    if (it != null) {
                        App().enspectMeClient.setupDynamicRestClient(requireContext(), it)
                    }
                }
                SharedPrefsUtils().readServers(requireContext()).api["externalSurveyAPI"]?.url.let {
                    if (it != null) {
                        App().externalSurveyClient.setupDynamicRestClient(requireContext(), it)
                    }
                }

                setupEprintMe()
            }
            // Routing by stored data: with no users (a null or non-positive count), the
            // preferences count is checked. No preferences opens StartActivity, and some
            // preferences open LoginActivity with changeUserPin. Example: 0 users and 3
            // preferences leads to LoginActivity. A positive user count keeps this screen, and any
            // query error opens StartActivity.
            disposables.add(applicationActivity.db.userDao().getUserCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                    {
                        if (it == null || it <= 0) {
                            disposables.add(applicationActivity.db.preferencesDao().getPreferencesCount()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).
                                subscribe(
                                    {
                                        if (it == null || it <= 0) {
                                            val intent = Intent(requireContext(), StartActivity::class.java)
                                            startActivity(intent)
                                            applicationActivity.finish()
                                        } else {
                                            Intent(requireContext(), LoginActivity::class.java).putExtra("changeUserPin", true).also { intent ->
                                                applicationActivity.startActivity(intent)
                                                applicationActivity.finish()
                                            }
                                        }
                                    },
                                    {
                                        val intent = Intent(requireContext(), StartActivity::class.java)
                                        startActivity(intent)
                                        applicationActivity.finish()
                                    }
                                ))
                        }
                    },
                    {
                        Intent(requireContext(), StartActivity::class.java).also { intent ->
                            applicationActivity.startActivity(intent)
                            applicationActivity.finish()
                        }
                    }
                ))


        } else {
            // Failure alert: it is not cancelable and shows the animation, and its button re-runs
            // getClient, so retrying is the only way out.
            showAlert(
                title = getString(R.string.kSSCodeErrorOccured),
                description = getString(R.string.please_contact_administrator),
                positiveButtonText = getString(R.string.settings_configuration_check),
                false,
                true
            ) {
                presenter.getClient(SharedPreferencesManager(requireContext()).getAccountGUID() ?: throw java.lang.NullPointerException())
            }
        }


    }

    /**
     * After this, a later readServers finds none of the Config.WEB_API_GUIDS keys and takes the
     * failure branch, unless that config has no keys.
     */
    override fun clearServers() {
        api.clear()
        SharedPrefsUtils().saveServers(requireContext(), ServersModel(HashMap()))
    }

    /**
     * Rebuilds the api map from scratch. Each instance GUID is reverse-looked-up in
     * Config.WEB_API_GUIDS; unknown GUIDs map to an empty name and are skipped. A repeated name
     * keeps the later entry. first() throws NoSuchElementException when an instance list is empty.
     * The map is then saved and validated at once by readServers.
     */
    override fun checkDataIntegrity(accountGuid: String, webApiInstanceList: List<ApiWebInstanceData>, intelliAdminClientId: Int) {
        api.clear()
        webApiInstanceList.forEach  {apiInstance ->
            val serverName = if (Utils.getKeyByValue(Config.WEB_API_GUIDS, apiInstance.guid) != null)
                Utils.getKeyByValue(Config.WEB_API_GUIDS, apiInstance.guid) as String
            else
                ""
            if (serverName.isNotEmpty()) {
                api[serverName] = apiInstance.instanceList.first()
            }
        }
        SharedPrefsUtils().saveServers(requireContext(), ServersModel(api))
        readServers()
    }

    companion object {
        /**
         * Computed once, when the companion is first used, by building a throwaway
         * SettingsFragment and taking its simple name.
         */
        val TAG: String = SettingsFragment().getSimpleName()


    }
}
