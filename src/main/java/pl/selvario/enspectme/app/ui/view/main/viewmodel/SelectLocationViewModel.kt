/*
 * Loads the locations for a guid and saves a chosen location through IRestApi. Results are posted
 * into two LiveData fields that the screen observes. The status is read from inside
 * baseResponse.data rather than from the response itself. A failed save is reported as a value in
 * its LiveData, not through an error handler.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import pl.selvario.enspectme.app.ui.view.base.BaseViewModel
import pl.selvario.enspectme.domain.IRestApi
import pl.selvario.enspectme.domain.methods.request.RequestLocations
import pl.selvario.enspectme.domain.methods.request.RequestSaveLocation
import pl.selvario.enspectme.domain.methods.request.RequestSaveLocationParameters
import pl.selvario.enspectme.domain.methods.response.ResponseSaveLocation
import pl.selvario.enspectme.model.ui.model.ModelError
import pl.selvario.enspectme.model.ui.model.ModelLocation
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

class SelectLocationViewModel @Inject constructor(private val iRestApi: IRestApi): BaseViewModel() {

    private val locations = MutableLiveData<List<ModelLocation>>()
    private val savedLocationResponse = MutableLiveData<ResponseSaveLocation>()

    /**
     * This starts the request, while the same-named overload with no argument returns the LiveData
     * that receives its result.
     */
    fun getLocations(guid: String) {
        disposables.add(
                iRestApi.getLocations(RequestLocations(guid))
                        .subscribe({ baseResponse ->
                            when {
                                // If data is null, status is null, which never equals the success
                                // code, so that case takes the else branch.
                                baseResponse.data?.status == ResponseCode.SUCCESS.code -> {
                                    locations.postValue(baseResponse.data!!.locationList)
                                }
                                else -> handleError(ModelError(baseResponse.data?.status!!, ""))
                            }
                        }, {
                            // Every thrown error is reported as CONNECTION_PROBLEM, whatever its
                            // cause.
                            handleError(ModelError(ResponseCode.CONNECTION_PROBLEM))
                        }))
    }

    fun saveLocation(saveLocationParam: RequestSaveLocationParameters) {
        disposables.add(
                iRestApi.saveLocation(RequestSaveLocation(saveLocationParam))
                        .subscribe({baseResponse ->
                            savedLocationResponse.postValue(baseResponse.data)
                        }, {
                            // On a thrown error, a ResponseSaveLocation built with -1 is posted.
                            // Observers therefore see the failure as a value on the same LiveData.
                            savedLocationResponse.postValue(ResponseSaveLocation(-1))
                        }))
    }

    // live data

    fun getLocations(): MutableLiveData<List<ModelLocation>> = locations
    /**
     * Observers must tell a real save result from the -1 failure value posted on error.
     */
    fun savedLocationResponse(): MutableLiveData<ResponseSaveLocation> = savedLocationResponse
}
