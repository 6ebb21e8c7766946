/*
 * Retrofit interface for saving print jobs and listing printers, with paths resolved against the
 * client's base URL; each call yields a Single carrying the whole Response, so callers read the
 * HTTP status and body themselves.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import pl.selvario.enspectme.domain.methods.request.SavePrintJobsRequest
import pl.selvario.enspectme.domain.methods.response.GetPrintersResponse
import pl.selvario.enspectme.domain.methods.response.SavePrintJobsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PrintApiService {

    @POST("PrintJob/SavePrintJobs")
    fun savePrintJobs(@Body request: SavePrintJobsRequest): Single<Response<SavePrintJobsResponse>>

    @GET("Printer/GetPrinters")
    fun getPrinters(@QueryMap filter: Map<String,String>): Single<Response<GetPrintersResponse>>
}
