/*
 * Runs the login step where the user picks a location from a list, with a delayed text filter, and
 * then opens the user PIN screen for that location. One factory passes server and account guids
 * plus a location list in the arguments, which onViewCreated reads. The other factory passes only
 * a change-pin flag; initView then asks the presenter for preferences, which arrive through
 * displayPreferences and then displayLocationFragment, and these fill the guids and rebuild the
 * list. Next works only once the adapter holds a selected item.
 */
package pl.selvario.enspectme.app.ui.view.login.location

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.parceler.Parcels
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.view.login.BaseLoginFragment
import pl.selvario.enspectme.app.ui.view.login.user_pin.LoginUserPinFragment
import pl.selvario.enspectme.app.util.formatText
import pl.selvario.enspectme.app.util.getSimpleName
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.Preferences

class LoginLocationFragment : BaseLoginFragment(), LoginLocationContract.View, View.OnClickListener {

    /**
     * Set only from arguments; when true, initView asks the presenter for stored preferences
     * instead of relying on a passed list.
     */
    private var changeUserPin = false
    /**
     * The full, unfiltered list that each filter pass starts from; stays null on the change-pin
     * path until the first text edit copies it from the adapter.
     */
    var locationList: List<ModelLocation>? = null
    private lateinit var presenter: LoginLocationPresenter
    private lateinit var appSharedPreferences: SharedPreferencesManager
    private lateinit var preferences: Preferences
    private var serverGuid: String? = null
    private var accountGuid: String? = null
    /**
     * Drives the Next button's alpha; set whenever a row becomes selected.
     */
    private var isLocationClicked = false
    private lateinit var locationAdapter: LoginLocationAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.login_location_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keys are read only when present, so the change-pin factory leaves both guids and the
        // list null here.
        arguments?.let { args ->
            if (args.containsKey(SERVER_GUID))
                serverGuid = args.getString(SERVER_GUID)

            if (args.containsKey(ACCOUNT_GUID))
                accountGuid = args.getString(ACCOUNT_GUID)

            if (args.containsKey(LOCATION_LIST))
                locationList = Parcels.unwrap<List<ModelLocation>>(args.getParcelable(LOCATION_LIST))

            if (args.containsKey(CHANGE_USER_PIN))
                changeUserPin = args.getBoolean(CHANGE_USER_PIN)
        }

        appSharedPreferences = SharedPreferencesManager(requireContext())
        presenter = LoginLocationPresenter()
        // presenter and appSharedPreferences are lateinit, so initView and the display callbacks
        // fail if they run before this point.
        presenter.attachView(this, requireContext(), loginActivity.db)
    }

    override fun initView() {

        // This local shadows the field and holds the stored location account name, not the guid
        // from the arguments.
        val accountGuid = appSharedPreferences.getLocationAccountName()
        if (!accountGuid.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvAccountGuid)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAccountGuid)?.text = accountGuid
        } else {
            requireView().findViewById<TextView>(R.id.tvAccountGuid)?.visibility = View.GONE
        }

        // A row click selects it, stores its headquarter flag and name, and lights Next.
        locationAdapter = LoginLocationAdapter(locationList) { location ->
            locationAdapter.selectItem(location)
            SharedPreferencesManager(context!!).setIsHeadquarter(location.isHeadquarter)
            isLocationClicked = true
            setAlpha(isLocationClicked, requireView().findViewById(R.id.btnNext))
            appSharedPreferences.setLocationName(location.locationName!!)
        }
        requireView().findViewById<RecyclerView>(R.id.rvLocations)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = locationAdapter
        }

        requireView().findViewById<EditText>(R.id.etLocation)?.addTextChangedListener(object : TextWatcher {

            // Handler() binds to the looper of the thread running initView, so the filter runs on
            // that same thread.
            val searchHandler = Handler()

            var string = ""
            val filterRunnable = Runnable {
                try {
                    // Queries of zero or one character restore the full list; "wa" filters, "w"
                    // does not.
                    if (string.length > 1) {
                        val rv = requireView().findViewById<RecyclerView>(R.id.rvLocations)?.adapter as LoginLocationAdapter
                        rv.locationList = (locationList?.filter { it.locationName!!.contains(string, ignoreCase = true) }
                            ?.sortedWith(object : Comparator<ModelLocation> {
                                override fun compare(location: ModelLocation, location1: ModelLocation): Int {
                                    // Boolean order puts false before true, and the arguments are
                                    // swapped, so names starting with the query come first; for
                                    // "War", "Warsaw" sorts ahead of "Nowa Warta". This prefix
                                    // test is case-sensitive while the filter above is not, and
                                    // sortedWith keeps the original order inside each group.
                                    return location1.locationName!!.startsWith(string).compareTo(location.locationName!!.startsWith(string))

                                }
                            })?.toMutableList())

                        // Exactly one match lights Next and selects that match, storing only its
                        // headquarter flag; any other count dims Next and clears the selection.
                        if (rv.locationList?.size == 1)
                            setAlpha(true, requireView().findViewById(R.id.btnNext))
                        else
                            setAlpha(false, requireView().findViewById(R.id.btnNext))

                        if (rv.locationList?.size == 1) {
                            rv.locationList?.first()?.let { location ->
                                locationAdapter.selectItem(location)
                                SharedPreferencesManager(context!!).setIsHeadquarter(location.isHeadquarter)
                            }
                        } else
                            locationAdapter.deselectAll()
                    } else {
                        val rv = requireView().findViewById<RecyclerView>(R.id.rvLocations)?.adapter as LoginLocationAdapter
                        rv.locationList = locationList
                    }
                    // Needed because the adapter's list was replaced directly, without the adapter
                    // being told.
                    requireView().findViewById<RecyclerView>(R.id.rvLocations)?.adapter?.notifyDataSetChanged()
                } catch (e: Throwable) {
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // With no list yet, this edit only copies the adapter's list into the field and
                // does not filter; later edits do.
                if (locationList != null) {
                    string = s?.toString() ?: ""
                    // Filtering runs 500 ms after the last change
                    searchHandler.postDelayed(filterRunnable, 500)
                } else {
                    locationList = (requireView().findViewById<RecyclerView>(R.id.rvLocations)?.adapter as LoginLocationAdapter).locationList
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Dropping every pending callback here, with afterTextChanged posting again, means
                // only the last edit in a burst runs the filter.
                searchHandler.removeCallbacksAndMessages(null)
            }
        })

        // The answer comes back through displayPreferences.
        if (changeUserPin)
            presenter.getPreferences()

        requireView().findViewById<AppCompatButton>(R.id.btnNext)?.setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBack)?.setOnClickListener(this)

        setAlpha(isLocationClicked, requireView().findViewById(R.id.btnNext))
        // Resets the stored backup values and shortcuts to zero or empty each time this screen is
        // set up.
        SharedPreferencesManager(requireContext()).backupPreferences(0, "", "", 0, "", "")
        SharedPreferencesManager(requireContext()).setShortcuts("")

        // With a single location the screen selects it and clicks Next itself, moving straight on
        // to the PIN screen.
        if (locationList?.size == 1) {
            locationAdapter.selectItem(locationList!![0])
            SharedPreferencesManager(context!!).setIsHeadquarter(locationList!![0].isHeadquarter)
            isLocationClicked = true
            setAlpha(true, requireView().findViewById(R.id.btnNext))
            requireView().findViewById<AppCompatButton>(R.id.btnNext).performClick()
        }
        loginActivity.setKeyboardListener(view?.rootView)
    }

    /**
     * Keeps the preferences for displayLocationFragment and replaces any guids taken from the
     * arguments.
     */
    override fun displayPreferences(preferences: Preferences) {
        this.preferences = preferences
        val contextGuid = appSharedPreferences.getIntelliAdminContextName()
        // On the change-pin path this screen's view may already be gone when the read answers.
        view?.findViewById<TextView>(R.id.tvAccountGuid)?.formatText(R.string.account_guid_text, contextGuid)

        this.serverGuid = preferences.serverGuid
        this.accountGuid = preferences.accountGuid
    }

    /**
     * Rebuilds the adapter from the presenter's list and preselects the location whose name is
     * stored in preferences.
     */
    override fun displayLocationFragment(locationList: List<ModelLocation>, accountGuid: String) {
        // The list is loaded again when the view is created again.
        if (view == null) return

        locationAdapter = LoginLocationAdapter(locationList) { location ->
            locationAdapter.selectItem(location)
            SharedPreferencesManager(context!!).setIsHeadquarter(location.isHeadquarter)
            isLocationClicked = true
            setAlpha(isLocationClicked, requireView().findViewById(R.id.btnNext))
            appSharedPreferences.setLocationName(location.locationName!!)
        }
        requireView().findViewById<RecyclerView>(R.id.rvLocations)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = locationAdapter
        }
        // preferences is lateinit, so displayPreferences must have run before this call.
        locationAdapter.selectItem(preferences.locationName!!)

        isLocationClicked = true
        requireView().findViewById<AppCompatButton>(R.id.btnNext)?.let {
            setAlpha(isLocationClicked, requireView().findViewById(R.id.btnNext))
        }

        // With serverGuid from displayPreferences, this gives Next both guids it force-unwraps.
        this.accountGuid = accountGuid
    }

    /**
     * Buttons are told apart by comparing view ids looked up again on each click.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == requireView().findViewById<AppCompatButton>(R.id.btnNext)?.id -> {
                // Pressing Next with no selection does nothing; past this point serverGuid,
                // accountGuid and the item's name and currency must all be non-null.
                if (locationAdapter.getSelectedItem() == null) return
                loginActivity.addContent(
                    LoginUserPinFragment.newInstance(serverGuid!!
                        ,  locationAdapter.getSelectedItem()!!.locationId
                        ,  locationAdapter.getSelectedItem()!!.locationName!!
                        , locationAdapter.getSelectedItem()!!.currencyName!!
                        , accountGuid!!,
                        false
                    )
                )
            }
            v?.id == requireView().findViewById<AppCompatButton>(R.id.btnBack)?.id -> {
                requireActivity().onBackPressed()
            }
        }
    }

    companion object {

        /**
         * Built by creating a throwaway instance just to read its name.
         */
        val TAG = LoginLocationFragment().getSimpleName()

        private val SERVER_GUID = "SERVER_GUID"
        private val ACCOUNT_GUID = "ACCOUNT_GUID"
        private val CHANGE_USER_PIN = "CHANGE_USER_PIN"
        private val LOCATION_LIST = "LOCATION_LIST"

        /**
         * Used when the caller already has the locations.
         */
        fun newInstance(serverGuid: String, accountGuid: String, locationList: List<ModelLocation>) =
            LoginLocationFragment().apply {
                // The list entry added by bundleOf is replaced by the Parcels wrapper below, which
                // uses the same key.
                arguments = bundleOf(
                    SERVER_GUID to serverGuid,
                    ACCOUNT_GUID to accountGuid,
                    LOCATION_LIST to locationList
                )
                // The list is read back through Parcels.unwrap
                arguments?.putParcelable(LOCATION_LIST, Parcels.wrap(locationList))
            }

        /**
         * Used for the change-pin path, where guids and locations come from the presenter instead
         * of the arguments.
         */
        fun newInstance(changeUserPin: Boolean) =
            LoginLocationFragment().apply {
                arguments = bundleOf(
                    CHANGE_USER_PIN to changeUserPin
                )
            }
    }
}
