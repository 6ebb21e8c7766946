/*
 * Declares the external API calls, each returning an RxJava Single that emits one result or an
 * error. Every method takes its full target through @Url. Retrofit resolves that value against the
 * base URL, and an absolute URL replaces the base.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single
import okhttp3.ResponseBody
import pl.selvario.enspectme.domain.methods.request.ExternalRedeemVoucherRequest
import pl.selvario.enspectme.domain.methods.request.ExternalScanVoucherRequest
import pl.selvario.enspectme.domain.methods.response.ExternalRedeemVoucherResponse
import pl.selvario.enspectme.domain.methods.response.ExternalScanVoucherResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.HashMap

interface ExternalRestApi {

    /**
     * Serializes the request object as the body through the Gson converter and parses the reply
     * into ExternalScanVoucherResponse.
     */
    @POST
    fun scanVoucher(@Url url: String, @Body externalScanVoucherRequest: ExternalScanVoucherRequest) : Single<ExternalScanVoucherResponse>

    @POST
    fun redeemVoucher(@Url url: String, @Body externalRedeemVoucherRequest: ExternalRedeemVoucherRequest) : Single<ExternalRedeemVoucherResponse>

    /**
     * Sends the map entries as form fields and returns the raw body without conversion.
     */
    @FormUrlEncoded
    @POST
    fun parking(@Url url: String, @FieldMap parameters: HashMap<String, String>) : Single<ResponseBody>
}
