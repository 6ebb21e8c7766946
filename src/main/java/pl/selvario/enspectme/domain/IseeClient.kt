/*
 * Supplies an IRestApi for the iSee service, either one built for an explicit URL and kept in the
 * companion or a new one built from the stored "iSeeAPI" server URL. Once setupDynamicRestClient
 * has run, every later getRestClient call returns that cached client. The cached client uses
 * IseeOkHttpClient, while the fallback uses ExternalSurveyOkHttpClient.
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

class IseeClient {

    companion object {
        private var DYNAMIC_API: IRestApi? = null
    }

    fun newInstance(): IseeClient {
        return IseeClient()
    }

    fun setupDynamicRestClient(url: String) {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()

        val convertedUrl = if (url.takeLast(1) != "/") url + "/" else url

        DYNAMIC_API = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl(convertedUrl)
            .client(IseeOkHttpClient.getInstance()!!)
            .build()
            .create(IRestApi::class.java)
    }

    /**
     * The fallback client is not cached, so each call without a dynamic client builds a new
     * Retrofit instance and rereads the stored servers.
     */
    fun getRestClient(context: Context): IRestApi {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()
        // If there is no "iSeeAPI" entry or its url is null, this becomes the text "null", which
        // Retrofit's baseUrl rejects when the fallback is built.
        val url = SharedPrefsUtils().readServers(context).api["iSeeAPI"]?.url.toString()
        // Falls back to the stored server URL when no dynamic client has been set up
        val api = DYNAMIC_API ?: Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(url)
                .client(ExternalSurveyOkHttpClient.getInstance(context)!!)
                .build()
                .create(IRestApi::class.java)

        return api
    }
}
