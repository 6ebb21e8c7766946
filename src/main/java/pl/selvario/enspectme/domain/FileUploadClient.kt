/*
 * Builds a Retrofit proxy of ISeeFileService rooted at the scheme and authority of the URL stored
 * under "iSeeAPI", using Gson Date adapters and RxJava2 calls. Like ExternalSurveyClient, it
 * returns the companion DYNAMIC_API when that is set, and otherwise makes a new proxy on every
 * call. The proxy runs on the shared ExternalSurveyOkHttpClient, so its requests carry that
 * client's headers, cache and timeouts.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import android.os.Build

import com.google.gson.GsonBuilder

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import pl.selvario.enspectme.domain.utils.DateDeserializer
import pl.selvario.enspectme.domain.utils.DateSerializer
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class FileUploadClient {

    companion object {
        /**
         * Shared by all instances; when non-null, getRestClient returns it without reading the
         * stored iSee URL.
         */
        var DYNAMIC_API: ISeeFileService? = null
    }

    fun newInstance(): FileUploadClient {

        return FileUploadClient()
    }

    fun getRestClient(context: Context): ISeeFileService {
        // toLong applies only to the last 1024, but Int times Long promotes the product to Long:
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        val cache = Cache(File(context.cacheDir, "cache"), 200 * 1024 * 1024.toLong())
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs the headers and full bodies of both requests and responses.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient().newBuilder()
            .cache(cache)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(object: Interceptor{
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    // addHeader appends rather than replaces, so a request that already has
                    // secretKey or serialNo ends up with two values for that header.
                    val requestBuilder = request.newBuilder()
                        .addHeader("secretKey", "YOUR_SECRET_KEY")
                        .addHeader("serialNo", Build.SERIAL)
                    return chain.proceed(requestBuilder.build())
                }
        
            })
            .addInterceptor(httpLoggingInterceptor)
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .create()
        // URL(null) throws MalformedURLException when "iSeeAPI" is not stored. Scheme, host and port
        // of the iSee URL are kept; its path is dropped.
        val websiteUrl = SharedPrefsUtils().readServers(context).api["iSeeAPI"]?.url
        val website : String = URL(websiteUrl).let { it.protocol + "://" + it.authority }

        return DYNAMIC_API
            ?: Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(RetrofitConverter.buildGsonConverterWithDate(gson))
                .baseUrl(website)
                .client(ExternalSurveyOkHttpClient.getInstance(context)!!)
                .build().create(
                ISeeFileService::class.java
            )
    }

}
