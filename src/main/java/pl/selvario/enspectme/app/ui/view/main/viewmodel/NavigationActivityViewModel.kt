/*
 * Fetches loyalty guest data for an account through INewRestApi and exposes the resulting list as
 * LiveData. Non-success statuses go to handleErrorEnspect with the server's status and message.
 * Thrown errors go to handleErrorFromThrowable from BaseViewModel.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import pl.selvario.enspectme.app.ui.view.base.BaseViewModel
import pl.selvario.enspectme.domain.INewRestApi
import pl.selvario.enspectme.domain.methods.response.ResponseGetLoyaltyGuestData
import pl.selvario.enspectme.model.ui.model.ModelErrorEnspect
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

class NavigationActivityViewModel @Inject constructor(
                                    private val iNewRestApi: INewRestApi)
    : BaseViewModel() {

    /**
     * Holds the latest successful list. It is written with postValue, so it can be updated from a
     * background thread.
     */
    private val responseGetLoyaltyGuestData = MutableLiveData<ArrayList<ResponseGetLoyaltyGuestData>>()

    fun getGuestData(accountId: Long) {
        disposables.add(
                iNewRestApi.getLoyaltyGuestData(accountId)
                        .subscribe ({ baseResponse ->
                            when {
                                // Success means status equals ResponseCode.SUCCESS.code. Any other
                                // status becomes a ModelErrorEnspect.
                                baseResponse.status == ResponseCode.SUCCESS.code -> responseGetLoyaltyGuestData.postValue(baseResponse.data)
                                else -> handleErrorEnspect(ModelErrorEnspect(baseResponse.status!!, baseResponse.statusMessage))
                            }
                        }, { throwable ->
                            handleErrorFromThrowable(throwable)
                            throwable.printStackTrace()
                        })
        )
    }

    // live data responses

    fun guestDataResponse(): MutableLiveData<ArrayList<ResponseGetLoyaltyGuestData>> = responseGetLoyaltyGuestData
}
