/*
 * Walks the user through one choice per group in the web instance list passed in the arguments,
 * ending with a save through the presenter. intelliAdminCounter indexes the current group, and
 * filterAdapterAndNotify fills the list and title for that index. A tap passes through
 * onSelectedApi, which records the choice in the api map and either moves to the next group or, on
 * the last one, persists the map and calls btnNext. btnBack undoes the current group's entry and
 * steps back, and navigationDirectionForward tells filterAdapterAndNotify whether to skip
 * single-option groups forward or backward.
 */
package pl.selvario.enspectme.app.ui.view.login.intelliadmin_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.login.account_guid.LoginAccountGuidFragment
import pl.selvario.enspectme.app.util.Utils
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.response.ApiWebInstance
import pl.selvario.enspectme.domain.methods.response.ApiWebInstanceData
import pl.selvario.enspectme.domain.methods.response.ServersModel
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class IntelliAdminSetupFragment : BaseLoginFragment(), IntelliAdminSetupContract.View, View.OnClickListener {
    private lateinit var presenter: IntelliAdminSetupPresenter
    /**
     * Created in initView, so filterAdapterAndNotify, btnNext and onSelectedApi must not run
     * before initView.
     */
    private lateinit var webApiInstancesAdapter: IntelliAdminSetupAdapter

    private var webApiInstances: List<ApiWebInstanceData>? = null
    private var guid = ""
    /**
     * Index into webApiInstances of the group on screen; the shown code keeps it between 0 and
     * size - 1.
     */
    private var intelliAdminCounter = 0
    private var intelliAdminClientId: Int? = null
    /**
     * True from the last group's selection until btnBack reopens the list.
     */
    private var setupComplete = false
    /**
     * One chosen instance per group, keyed by what Utils.getKeyByValue returns for the group's
     * guid in Config.WEB_API_GUIDS; entries with an empty key are never stored.
     */
    private val api = HashMap<String, ApiWebInstance>()
    //true when api setup moves forward
    private var navigationDirectionForward = true

    companion object {
        val TAG: String = IntelliAdminSetupFragment().getSimpleName()
        private const val GUID = "GUID"
        private const val WEB_API_INSTANCES = "WEB_API_INSTANCES"
        private const val INTELLIADMIN_CLIENT_ID = "INTELLIADMIN_CLIENT_ID"
        /**
         * The values travel in the arguments, so a fragment recreated after rotation or a process
         * restore gets them back.
         */
        fun newInstance(guid: String, webInstanceData: List<ApiWebInstanceData>, intelliAdminClientId: Int): IntelliAdminSetupFragment {
            val intelliAdminSetupFragment = IntelliAdminSetupFragment()
            intelliAdminSetupFragment.arguments = bundleOf(GUID to guid, WEB_API_INSTANCES to Gson().toJson(webInstanceData),
                INTELLIADMIN_CLIENT_ID to intelliAdminClientId)
            return intelliAdminSetupFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.intelliadmin_setup_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            guid = it.getString(GUID, "")
            // The list arrives as the JSON that newInstance wrote and is rebuilt from an array;
            // the safe call keeps webApiInstances null if parsing yields null.
            webApiInstances = Gson().fromJson(it.getString(WEB_API_INSTANCES), Array<ApiWebInstanceData>::class.java)?.toList()
            // Bundle.getInt returns 0 when the key is absent.
            intelliAdminClientId = it.getInt(INTELLIADMIN_CLIENT_ID)
        }
        presenter = IntelliAdminSetupPresenter()
        // The presenter is attached here, so btnNext relies on onViewCreated having run.
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    override fun initView() {
        requireView().findViewById<AppCompatButton>(R.id.btnBack)?.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnNext)?.setOnClickListener(this)

        webApiInstancesAdapter = IntelliAdminSetupAdapter { onSelectedApi(it) }

        requireView().findViewById<RecyclerView>(R.id.rvIntelliAdmin)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = webApiInstancesAdapter
        }

        filterAdapterAndNotify()
        webApiInstancesAdapter.notifyDataSetChanged()
        loginActivity.setKeyboardListener(view?.rootView)
    }

    /*
        fill adapter with data from web instances and set title
     */
    private fun filterAdapterAndNotify() {
        webApiInstances?.let { webApiInstances ->
            requireView().findViewById<TextView>(R.id.tvIntelliAdminStatus).formatText(
                R.string.intelliadmin_status,
                intelliAdminCounter + 1,
                webApiInstances.size
            )

            // Guards the index so instanceList is never read past the end of the list.
            if (intelliAdminCounter != webApiInstances.size) {
                webApiInstancesAdapter.list = webApiInstances[intelliAdminCounter].instanceList.toMutableList()

                //skip selection if there is only one api to choose from
                if (webApiInstancesAdapter.list.size == 1 && navigationDirectionForward) {
                    onSelectedApi(webApiInstancesAdapter.list.first())
                    return
                } else if (webApiInstancesAdapter.list.size == 1 && !navigationDirectionForward && intelliAdminCounter != 0) {
                    intelliAdminCounter--
                    filterAdapterAndNotify()
                    return
                }

                //Stop the setup process and go back if the first api is selected and the back button was pressed
                if (intelliAdminCounter == 0 && !navigationDirectionForward) {
                    loginActivity.onBackPressed()
                    return
                }

                requireView().findViewById<TextView>(R.id.tvSectionTitle).text =
                    webApiInstances[intelliAdminCounter].name
            }
        }
        // Runs even when webApiInstances is null; the early returns above skip it, but their own
        // recursive calls reach it.
        webApiInstancesAdapter.notifyDataSetChanged()
    }

    /*
        Displays the previously set up api
        or skips to previous select instance api action
        or goes back
    */

    private fun btnBack() {
        // Clearing the current group's entry first means a later forward pass records it again
        // instead of keeping the old choice.
        if (intelliAdminCounter > 0) {
            //remove the setup of the current api
            webApiInstances?.get(intelliAdminCounter)?.guid.let { guid ->
                (Utils.getKeyByValue(Config.WEB_API_GUIDS, guid))?.apply {
                    if (this.isNotEmpty()) {
                        api.remove(this)
                    }
                }
            }

            if (!setupComplete) {
                intelliAdminCounter--
            } else {
                setupComplete = false
                requireView().findViewById<AppCompatButton>(R.id.btnNext).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvIntelliAdmin).visibility =
                    View.VISIBLE
            }
            filterAdapterAndNotify()
        } else {
            loginActivity.onBackPressed()
        }
    }

    private fun onSelectedApi(item: ApiWebInstance) {
        // The group is found by matching the item's appID to a group id, not by
        // intelliAdminCounter.
        webApiInstances?.firstOrNull { item.appID == it.id }?.guid.run {
            (Utils.getKeyByValue(Config.WEB_API_GUIDS, this))?.let {
                if (it.isNotEmpty()) {
                    api[it] = item
                }
            }
        }

        // The last index finishes the setup; with three groups, the choice made at counter 2 hides
        // the list and saves.
        if (intelliAdminCounter == webApiInstances!!.count() - 1) {
            requireView().findViewById<RecyclerView>(R.id.rvIntelliAdmin).visibility = View.GONE
            requireView().findViewById<AppCompatButton>(R.id.btnNext).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSectionTitle).text =
                getString(R.string.intelliadmin_finish)

            // The map is persisted before btnNext hands over to the presenter.
            SharedPrefsUtils().saveServers(requireContext(), ServersModel(api))
            setupComplete = true
            btnNext()
        } else {
            intelliAdminCounter++
            filterAdapterAndNotify()
        }
    }

    /**
     * Records and persists one instance like onSelectedApi does, but leaves the counter and the
     * views untouched.
     */
    private fun setApiServers(item: ApiWebInstance) {

        webApiInstances?.firstOrNull { item.appID == it.id }?.guid.run {
            Utils.getKeyByValue(Config.WEB_API_GUIDS, this)?.also {
                if (it.isNotEmpty()) {
                    api[it] = item
                }
            }
        }
        SharedPrefsUtils().saveServers(requireContext(), ServersModel(api))

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The ids are looked up on every click; navigationDirectionForward is set before the
            // action because filterAdapterAndNotify reads it.
            requireView().findViewById<AppCompatButton>(R.id.btnNext)?.id -> {
                navigationDirectionForward = true
                btnNext()
            }
            requireView().findViewById<AppCompatButton>(R.id.btnBack)?.id -> {
                navigationDirectionForward = false
                btnBack()
            }

        }
    }

    private fun btnNext() { // If no api has been set up yet, set up the first one listed, then call presenter to save everything
        // The progress bar is shown here; nothing in this fragment hides it again.
        isProgressBarVisible(true)
        // Applies only when no group has been recorded yet and the counter is still inside the
        // list: then the first instance of the current group is recorded and saved.
        if (api.isEmpty() && (webApiInstances != null && intelliAdminCounter != webApiInstances!!.size)) {
            if (webApiInstancesAdapter.list.size > 0) {
                setApiServers(webApiInstancesAdapter.list.first())
            }
        }
        // intelliAdminClientId comes from the arguments that newInstance writes, so the fragment
        // must be created through it.
        presenter.saveHardware(intelliAdminClientId!!)

    }

    /**
     * Moves the login flow on to the account GUID screen through the activity.
     */
    override fun displayAccountGuidFragment() {
        loginActivity.addContent(LoginAccountGuidFragment.newInstance(false))
    }
}
