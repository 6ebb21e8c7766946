/*
 * Declares the two survey endpoints as Retrofit calls returning RxJava Singles, with relative
 * paths resolved against the base URL that ExternalSurveyClient chooses.
 */
package pl.selvario.enspectme.domain

import io.reactivex.Single

import pl.selvario.enspectme.domain.methods.request.SaveSurveyRequest
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySaveResponse
import pl.selvario.enspectme.domain.methods.response.GetSurveyDefinitionResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ExternalSurveyRestApi {
    companion object {
        const val GET_SURVEY_DEFINITION : String = "GetSurveyDefinition"
        const val SAVE : String = "Save"
    }

    /**
     * The Gson converter serializes the request object as the JSON POST body.
     */
    @POST(SAVE)
    fun saveSurvey(@Body requestLoginUser: SaveSurveyRequest) : Single<ExternalSurveySaveResponse>

    @GET(GET_SURVEY_DEFINITION)
    fun getSurveyDefinition(@QueryMap params: MutableMap<String, String>) : Single<GetSurveyDefinitionResponse>
}
