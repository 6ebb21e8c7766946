/*
 * Logs a user in with a PIN, a guid, an optional location id and a token read from shared
 * preferences. On success status it posts the login data to LiveData. Other statuses and thrown
 * errors go to BaseViewModel's handlers.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import pl.selvario.enspectme.app.ui.view.base.BaseViewModel
import pl.selvario.enspectme.domain.INewRestApi
import pl.selvario.enspectme.domain.methods.request.RequestLoginUser
import pl.selvario.enspectme.domain.methods.response.ResponseLoginUser
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.ui.model.ModelErrorEnspect
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

class SetUserPinViewModel @Inject constructor(private val inewRestApi: INewRestApi): BaseViewModel() {

    private val loginResponse = MutableLiveData<ResponseLoginUser>()

    /**
     * Context is used only to read the token. The token is read on each call, so every login sends
     * the currently stored value.
     */
    fun loginUser(pin: String, guid: String, locationId: Int?, context: Context) {
        disposables.add(
                inewRestApi.loginUser(RequestLoginUser(guid, pin, locationId, SharedPrefsUtils().readToken(context)))
                        .subscribe ({ baseResponse ->
                            when {
                                // Only a status equal to ResponseCode.SUCCESS.code publishes the
                                // data. Any other status is passed on with its message instead.
                                baseResponse.status == ResponseCode.SUCCESS.code -> loginResponse.postValue(baseResponse.data)
                                else -> handleErrorEnspect(ModelErrorEnspect(baseResponse.status!!, baseResponse.statusMessage))
                            }
                        }, { throwable ->
                            handleErrorFromThrowable(throwable)
                        })
        )
    }

    // response for login user to api

    fun loginResponse(): MutableLiveData<ResponseLoginUser> = loginResponse
}
