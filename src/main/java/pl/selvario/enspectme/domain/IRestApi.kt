/*
 * Declares two Retrofit POST endpoints. Each sends its request object as the body and decodes the
 * reply into the generic ResponseBasic envelope around its own payload, delivered as a one-shot
 * RxJava Single that sends nothing until subscribed.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import pl.selvario.enspectme.domain.methods.request.RequestLocations
import pl.selvario.enspectme.domain.methods.request.RequestSaveLocation
import pl.selvario.enspectme.domain.methods.response.ResponseBasic
import pl.selvario.enspectme.domain.methods.response.ResponseGetLocations
import pl.selvario.enspectme.domain.methods.response.ResponseSaveLocation

import retrofit2.http.Body
import retrofit2.http.POST

interface IRestApi {
    @POST(SAVE_LOCATION)
    fun saveLocation(@Body requestSaveLocation: RequestSaveLocation): Single<ResponseBasic<ResponseSaveLocation>>

    @POST(GET_LOCATIONS)
    fun getLocations(@Body requestGetLocations: RequestLocations): Single<ResponseBasic<ResponseGetLocations>>

    companion object {
        const val SAVE_LOCATION = "SaveHardware1"
        const val GET_LOCATIONS = "GetLocationList"
    }
}
