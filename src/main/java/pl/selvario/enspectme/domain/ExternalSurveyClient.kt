/*
 * Builds Retrofit proxies of ExternalSurveyRestApi that exchange JSON through Gson with the two
 * registered Date adapters, return RxJava2 types and run on the shared client from
 * ExternalSurveyOkHttpClient. setupDynamicRestClient stores a proxy for a given URL in the
 * companion field. getRestClient returns that stored proxy when present, and otherwise builds one
 * from the URL saved under "externalSurveyAPI". Calling setupDynamicRestClient first therefore
 * overrides the saved server for every later getRestClient call.
 */
package pl.selvario.enspectme.domain

import android.content.Context

import com.google.gson.GsonBuilder

import java.util.Date

import pl.selvario.enspectme.domain.utils.DateDeserializer
import pl.selvario.enspectme.domain.utils.DateSerializer
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ExternalSurveyClient {

    companion object {
        /**
         * Shared by all instances; once assigned it stays until reassigned, since no code here
         * clears it.
         */
        var DYNAMIC_API: ExternalSurveyRestApi? = null
    }

    fun newInstance(): ExternalSurveyClient {

        return ExternalSurveyClient()
    }

    fun setupDynamicRestClient(context: Context,url : String) {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()

        var website : String = url
        if(url.takeLast(1) != "/"){
            website += "/"
        }

        DYNAMIC_API  = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(website)
                .client(ExternalSurveyOkHttpClient.getInstance(context)!!)
                .build().create(ExternalSurveyRestApi::class.java)
    }

    fun getRestClient(context: Context): ExternalSurveyRestApi {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()

        val api = SharedPrefsUtils().readServers(context).api["externalSurveyAPI"]
        val websiteUrl = api?.url

        // The fallback proxy is not stored, so each call without DYNAMIC_API builds a new one.
        // With no "externalSurveyAPI" entry, websiteUrl is null and toString() yields "null",
        // which baseUrl rejects with IllegalArgumentException.
        return DYNAMIC_API
                ?: Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(websiteUrl.toString())
                .client(ExternalSurveyOkHttpClient.getInstance(context)!!)
                .build().create(ExternalSurveyRestApi::class.java)
    }

}
