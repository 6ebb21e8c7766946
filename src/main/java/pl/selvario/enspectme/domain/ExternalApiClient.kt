/*
 * Holds a Retrofit ExternalRestApi built for a base URL given by the caller, using the OkHttp
 * client from ExternalApiOkHttpClient. The API lives in a public companion field:
 * setupDynamicRestClient fills it, clearRestClient empties it, and getRestClient returns null
 * unless setup has run since the last clear.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import com.google.gson.GsonBuilder
import pl.selvario.enspectme.domain.utils.DateDeserializer
import pl.selvario.enspectme.domain.utils.DateSerializer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.Date

class ExternalApiClient  {

    fun newInstance(): ExternalApiClient {
        return ExternalApiClient()
    }

    fun setupDynamicRestClient(context: Context, url: String) {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapter(Date::class.java, DateSerializer())
                .create()

        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(url)
                .client(ExternalApiOkHttpClient.getInstance(context)!!)
                .build()
        // Overwrites any API built before; objects already handed out by getRestClient keep their
        // old base URL.
        DYNAMIC_API = retrofit.create(ExternalRestApi::class.java)
    }

    fun clearRestClient() {
        DYNAMIC_API = null
    }

    fun getRestClient() : ExternalRestApi? {
        return DYNAMIC_API
    }


    companion object {
        /**
         * Public, so code outside this class can also set or clear it directly.
         */
        var DYNAMIC_API: ExternalRestApi? = null
    }
}
