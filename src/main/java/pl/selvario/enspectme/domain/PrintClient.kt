/*
 * Builds Retrofit services for the print API. Each service uses an RxJava2 call adapter, a Gson
 * converter with Date adapters, and the one OkHttp client from PrintOkHttpClient. The services
 * live in the companion object, so every PrintClient instance shares them. setupDynamicRestClient
 * stores a service for a caller-given URL in DYNAMIC_API, and getRestClient and
 * getRestClientNullable return that service when it is set. Otherwise they build an unstored
 * service from the stored "eprintMeAPI" URL. getWebClient picks one of three fixed-environment
 * services, which are lateinit and must be assigned by setupRestClient before it is called.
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

/**
 * Rest client for the print API
 */
class PrintClient {
    private lateinit var context: Context

    /**
     * Returns a fresh PrintClient, and because all services sit in the companion object, the new
     * instance sees the same ones.
     */
    fun newInstance(context: Context): PrintClient {
        return PrintClient()
    }

    fun setupDynamicRestClient(context: Context, url: String) {
        // The Date adapters registered here reach requests and responses because RetrofitConverter
        // hands this Gson straight to the converter factory.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()

        val api = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl(if (url.takeLast(1) == "/") url else "$url/")
            .client(PrintOkHttpClient.getInstance(context)!!)
            .build()
            .create(PrintApiService::class.java)

        // Replaces any earlier dynamic service, and later getRestClient calls return it without
        // reading the stored URL.
        DYNAMIC_API = api
    }

    private fun setupRestClient(context: Context) {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()

        val apiTest = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl("https://test-externalrepoapi.printhost.example/api/v1/")
            .client(PrintOkHttpClient.getInstance(context)!!)
            .build()

        REST_CLIENT_PRINT_TEST = apiTest.create(PrintApiService::class.java)

        val apiPreProd = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl("https://preprodexternalrepoapi.printhost.example/api/v1/")
            .client(PrintOkHttpClient.getInstance(context)!!)
            .build()

        REST_CLIENT_PRINT_PREPROD = apiPreProd.create(PrintApiService::class.java)

        val apiProd = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl("https://externalrepoapi.printhost.example/api/v1/")
            .client(PrintOkHttpClient.getInstance(context)!!)
            .build()

        REST_CLIENT_PRINT_PROD = apiProd.create(PrintApiService::class.java)
    }

    fun getWebClient(context: Context): PrintApiService {
        // The stored ID must be non-null or the !! throws; 1 maps to test, 2 to preprod, and 3 or
        // any other value to prod.
        return when (SharedPrefsUtils().readIntelliAdminID(context)!!) {
            1 -> REST_CLIENT_PRINT_TEST
            2 -> REST_CLIENT_PRINT_PREPROD
            3 -> REST_CLIENT_PRINT_PROD
            else -> REST_CLIENT_PRINT_PROD
        }
    }

    fun getRestClient(context: Context): PrintApiService {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()

        val servers = SharedPrefsUtils().readServers(context)
        val url = servers.api["eprintMeAPI"]?.url
        var api = DYNAMIC_API

        // The fallback service is not saved to DYNAMIC_API, so each call made without a dynamic
        // service builds a new one.
        if(api == null) {
            api = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(if (url?.takeLast(1) == "/") "$url" else "$url/")
                .client(PrintOkHttpClient.getInstance(context)!!)
                .build()
                .create(PrintApiService::class.java)
        }

        return api!!
    }

    /**
     * Returns null whenever no "eprintMeAPI" URL is stored, even if DYNAMIC_API is already set.
     * A "/" is appended to a stored URL that lacks one.
     */
    fun getRestClientNullable(context: Context): PrintApiService? {
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()

        val servers = SharedPrefsUtils().readServers(context)
        val url = servers.api["eprintMeAPI"]?.url
        var api: PrintApiService? = DYNAMIC_API

        if(url != null) {
            if(api == null) {
                // As in getRestClient, this service is rebuilt on every call and is not kept.
                api = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                    .baseUrl(if (url.takeLast(1) == "/") url else "$url/")
                    .client(PrintOkHttpClient.getInstance(context)!!)
                    .build()
                    .create(PrintApiService::class.java)
            }
        } else {
            return null
        }

        return api
    }

    companion object {
        lateinit var REST_CLIENT_PRINT_TEST: PrintApiService
        lateinit var REST_CLIENT_PRINT_PREPROD: PrintApiService
        lateinit var REST_CLIENT_PRINT_PROD: PrintApiService
        /**
         * Stays null until setupDynamicRestClient runs, and nothing here resets it.
         */
        var DYNAMIC_API: PrintApiService? = null
    }
}
