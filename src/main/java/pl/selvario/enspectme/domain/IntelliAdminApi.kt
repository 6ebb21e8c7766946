/*
 * Declares four Retrofit endpoints whose paths include a leading segment such as User/, resolved
 * relative to the base URL. PIN login and device saving post a request body, while the instance
 * list and client details lookups send caller-built query maps. These maps have non-null String
 * values, so no null can reach the query.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import pl.selvario.enspectme.domain.methods.request.LoginUserByPinRequest
import pl.selvario.enspectme.domain.methods.request.SaveHardwareRequest
import pl.selvario.enspectme.domain.methods.response.ApiWebInstancesResponse
import pl.selvario.enspectme.domain.methods.response.LoginUserByPinResponse
import pl.selvario.enspectme.domain.methods.response.ResponseClientGUID
import pl.selvario.enspectme.domain.methods.response.SaveHardwareResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface IntelliAdminApi {

    @POST("User/LoginUserByPin")
    fun loginUserByPin(@Body request: LoginUserByPinRequest): Single<LoginUserByPinResponse>

    @GET("ClientApp/GetWebAppInstanceList")
    fun getClientAppInstanceList(@QueryMap query: Map<String, String>): Single<ApiWebInstancesResponse>

    @GET("Client/GetDetails")
    fun getClient(@QueryMap query: Map<String, String>): Single<ResponseClientGUID>

    @POST("Device/Save")
    fun saveHardware(@Body request: SaveHardwareRequest): Single<SaveHardwareResponse>
}
