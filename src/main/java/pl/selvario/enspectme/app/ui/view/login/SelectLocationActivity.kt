/*
 * Loads the locations for the account GUID passed in by the launching activity, lists them, and
 * saves the one the user picks through the view model. onCreate creates the view model before
 * prepareView attaches its observers, and only then requests the locations. A loaded list refills
 * the list the adapter shows. An error sends a status message back with result code 90 and closes
 * the screen. A successful save stores the account GUID and location name in preferences and opens
 * the PIN screen.
 */
package pl.selvario.enspectme.app.ui.view.login

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_select_location.*

import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.adapter.LocationsAdapter
import pl.selvario.enspectme.app.ui.view.base.BaseActivity
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SelectLocationViewModel
import pl.selvario.enspectme.app.util.snackbar
import pl.selvario.enspectme.domain.methods.request.RequestSaveLocationParameters
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

class SelectLocationActivity : BaseActivity() {

    lateinit var viewModel: SelectLocationViewModel

    @Inject
    lateinit var appSharedPreferences: SharedPreferencesManager

    private var selectedLocation: ModelLocation? = null
    /**
     * Holds the selection as it was when Next was tapped, so the save response uses that location
     * even if the user changes the selection afterwards.
     */
    private var savingLocation: ModelLocation? = null
    /**
     * The adapter holds this same list object, so observers change it in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private var locations: MutableList<ModelLocation> = arrayListOf()
    private var accountGuid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_location)
        toolbar.setNavigationIcon(R.drawable.ic_action_back)
        viewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(SelectLocationViewModel::class.java)
        prepareView()
        showProgress()
        // The extra must be present, or the non-null assertion throws; the GUID is uppercased
        // before it is requested and later stored.
        accountGuid = intent.getStringExtra(SetAccountGuidActivity.ACCOUNT_GUID_STRING)!!.toUpperCase()
        viewModel.getLocations(accountGuid)
        toolbar.setNavigationOnClickListener { finish() }

        nextButton.setOnClickListener {
            if (selectedLocation != null) {
                // Keeps a second save from being sent until a save response arrives or the
                // activity resumes.
                nextButton.isEnabled = false
                savingLocation = selectedLocation
                showProgress()
                viewModel.saveLocation(
                    RequestSaveLocationParameters(
                        locationId = selectedLocation!!.locationId,
                        appType = 4
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables Next when the user comes back here, for example from the PIN screen.
        nextButton.isEnabled = true
    }

    override fun prepareView() {
        prepareAdapter()
        viewModel.getLocations().observe(this) {
            hideProgress()
            locations.clear()
            locations.addAll(it)
            appSharedPreferences.setAccountGUID(accountGuid)
            val tenantName = appSharedPreferences.getIntelliAdminContextName()
            serverGuidText.text =
                getString(R.string.server_guid_text).plus(" ").plus(appSharedPreferences.getServerGUID())
            accountGuidText.text = getString(R.string.account_guid_text, tenantName)
            if (locations.size > 0) locationsRecycler.adapter?.notifyDataSetChanged()
        }

        viewModel.errorData().observe(this, Observer { event ->
            locations.clear()
            hideProgress()
            // Replaces the activity's intent with an empty one that carries only the status text;
            // the text is null if the error event was already handled.
            intent = Intent()
            intent.putExtra(
                SetAccountGuidActivity.LOCATION_FINISH_RESULT,
                event.contentIfNotHandled?.statusCode?.getText(this)
            )
            setResult(90, intent)
            finish()
        })

        viewModel.savedLocationResponse().observe(this, Observer { location ->
            run {
                nextButton.isEnabled = true
                hideProgress()
                // Any status other than the success code leaves the user here and shows that
                // code's text in a snackbar.
                if (location.status == ResponseCode.SUCCESS.code) {
                    intent = Intent(this, SetUserPinActivity::class.java)
                    intent.putExtra("KEY_LOCATION_STRING", savingLocation?.locationName)
                    appSharedPreferences.setAccountGUID(accountGuid)
                    appSharedPreferences.setUserLocation(savingLocation?.locationName!!)
                    startActivity(intent)
                } else {
                    llMain.snackbar(ResponseCode.getTextByCode(this, location.status))
                }
            }
        })
    }

    fun prepareAdapter() {
        val locationsAdapter = LocationsAdapter(locations) {
            // Tapping the selected row again clears the selection, so Next then does nothing until
            // another row is picked.
            selectedLocation = if (it == selectedLocation) null else it
        }
        locationsRecycler.adapter = locationsAdapter
        locationsRecycler.layoutManager = LinearLayoutManager(this)
    }
}
