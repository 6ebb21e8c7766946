/*
 * Builds Retrofit clients for the INewRestApi service with RxJava2 call adapters, a Gson converter
 * carrying the DateDeserializer and DateSerializer adapters, and the shared OkHttp client from
 * EnspectMeOkHttpClient. A client made by setupDynamicRestClient is kept in the companion and
 * shared by every instance. When that client is present, getRestClient returns it. Otherwise
 * getRestClient builds a new one from the server URL stored in shared preferences.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import com.google.gson.GsonBuilder
import pl.selvario.enspectme.domain.utils.DateDeserializer
import pl.selvario.enspectme.domain.utils.DateSerializer
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Date

class EnspectMeClient {

    /**
     * All instances share the companion state, so a fresh instance behaves the same as any other.
     */
    fun newInstance(): EnspectMeClient {
        return EnspectMeClient()
    }

    /**
     * Stores the built API in the companion, so it takes the place of the stored-server lookup in
     * all later getRestClient calls.
     */
    fun setupDynamicRestClient(context: Context, url: String) {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()
        var apiURL = url
        // Retrofit rejects a base URL whose path does not end in a slash; for example "x/api"
        // becomes "x/api/", while "x/api/" is left as it is.
        if(apiURL.takeLast(1) != "/")
            apiURL+="/"

        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(apiURL)
                .client(EnspectMeOkHttpClient.getInstance(context)!!)
                .build()
        DYNAMIC_API = retrofit.create(INewRestApi::class.java)
    }

    fun getRestClient(context: Context) : INewRestApi {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()
        val api = SharedPrefsUtils().readServers(context)
        // Reads the server entry keyed enspectMeAPI; its url is used unchanged, without the
        // trailing-slash step in setupDynamicRestClient.
        val onlineServer = api.api["enspectMeAPI"]?.url
        // Without a dynamic client, a client for the stored server is built on each call
        return DYNAMIC_API ?: Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl("$onlineServer")
                .client(EnspectMeOkHttpClient.getInstance(context)!!)
                .build()
                .create(INewRestApi::class.java)
    }


    companion object {
        /**
         * Private and set only by setupDynamicRestClient, so once it is non-null it stays in place
         * for the life of the process.
         */
        private var DYNAMIC_API: INewRestApi? = null
    }
}
