/*
 * Configures one process-wide OkHttp client for the main API. Constructing the class runs init,
 * which builds a separate client from a fresh Builder and stores that client in the companion.
 * getInstance constructs an object only while that field is null, and it returns the stored client
 * rather than the constructed object. Every request passes through the header interceptor first
 * and then through ConnectivityInterceptor.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.domain.utils.SystemUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class EnspectMeOkHttpClient(context: Context) : OkHttpClient() {

    init {

        val timeOut = 30
        val builder = Builder()
        builder.connectTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)
        // Server settings are read from shared preferences on every request, so a changed key name
        // or value applies without rebuilding the client; a missing enspectMeAPI entry makes the
        // !! throw NullPointerException.
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val api = SharedPrefsUtils().readServers(context)
                val onlineServer = api.api["enspectMeAPI"]!!

                // Adds the configured security header, a serialNo taken from
                // SystemUtils.getMACAddress and the default locale's language code, such as "pl"
                // for a Polish locale.
                val request = chain.request().newBuilder()
                        .addHeader(onlineServer.securityKeyName, onlineServer.securityKeyValue)
                        .addHeader("serialNo", SystemUtils.getMACAddress())
                        .addHeader("isoLang", Locale.getDefault().language)
                        .build()

                return chain.proceed(request)
            }
        })
        // Application interceptors run in the order they are added, so this one sees the request
        // after the headers are attached.
        builder.interceptors().add(ConnectivityInterceptor())
        // 10 * 1024 * 1024 gives a 10,485,760-byte response cache in the JVM temporary directory.
        builder.cache(Cache(File(System.getProperty("java.io.tmpdir"), "okhttp-cache"), (10 * 1024 * 1024).toLong()))
        okHttpClient = builder.build()
    }

    companion object {
        private var okHttpClient: OkHttpClient? = null

        fun getInstance(context: Context): OkHttpClient? {
            // The new object is discarded; only its init side effect of setting okHttpClient
            // matters here.
            if(okHttpClient == null) EnspectMeOkHttpClient(context)
            return okHttpClient
        }
    }
}
