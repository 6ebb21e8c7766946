/*
 * Builds three Retrofit IntelliAdminApi clients for test, preprod and production into companion
 * fields, and hands out one of them based on an environment ID stored in preferences. newInstance
 * must run before getWebClient, because the lateinit fields throw
 * UninitializedPropertyAccessException until setupRestClient assigns them. All three clients share
 * one Gson with Date adapters and the OkHttp client from
 * IntelliAdminOkHttpClient.getInstance(context).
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


class IntelliAdminClient {
    private var context: Context? = null

    companion object {
        lateinit var REST_CLIENT_ISEE_INTELLIADMIN_TEST: IntelliAdminApi

        lateinit var REST_CLIENT_ISEE_INTELLIADMIN_PREPROD: IntelliAdminApi

        lateinit var REST_CLIENT_ISEE_INTELLIADMIN_PROD: IntelliAdminApi
    }

    /**
     * Returns a fresh IntelliAdminClient but also rebuilds all three shared companion clients, so
     * each call replaces the clients that later getWebClient calls return, even on older
     * instances.
     */
    fun newInstance(context: Context): IntelliAdminClient {
        val authClient = IntelliAdminClient()
        setupRestClient(context)
        return authClient
    }

    private fun setupRestClient(context: Context) {
        // One Gson instance, with Date adapters registered, backs all three clients.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()
        // A base URL stored with SharedPrefsUtils.saveIntelliAdminUrl replaces all three hosts.
        val urlSetting = SharedPrefsUtils().readIntelliAdminUrl(context)
        REST_CLIENT_ISEE_INTELLIADMIN_TEST = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl(urlSetting ?: "https://admin-api-test.example/api/v1/")
            .client(IntelliAdminOkHttpClient.getInstance(context)!!)
            .build()
            .create(IntelliAdminApi::class.java)

        REST_CLIENT_ISEE_INTELLIADMIN_PREPROD = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl(urlSetting ?: "https://admin-api-preprod.example/api/v1/")
            .client(IntelliAdminOkHttpClient.getInstance(context)!!)
            .build()
            .create(IntelliAdminApi::class.java)

        REST_CLIENT_ISEE_INTELLIADMIN_PROD = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
            .baseUrl(urlSetting ?: "https://admin-api-prod.example/api/v1/")
            .client(IntelliAdminOkHttpClient.getInstance(context)!!)
            .build()
            .create(IntelliAdminApi::class.java)
    }

    // Picks the client for the environment ID stored in preferences; any other ID uses production
    fun getWebClient(context: Context): IntelliAdminApi {
        // Asserted non-null, so a missing stored ID throws NullPointerException before any client
        // is chosen.
        val getId = SharedPrefsUtils().readIntelliAdminID(context)!!

        // For example, ID 1 gives test, 2 gives preprod, and 0 or 3 falls through to production.
        return when (getId) {
            1 -> {
                REST_CLIENT_ISEE_INTELLIADMIN_TEST
            }
            2 -> {
                REST_CLIENT_ISEE_INTELLIADMIN_PREPROD
            }
            else -> {
                REST_CLIENT_ISEE_INTELLIADMIN_PROD
            }
        }
    }
}
