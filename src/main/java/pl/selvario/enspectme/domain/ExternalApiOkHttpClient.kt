/*
 * Builds the process-wide OkHttp client for the external API in the same way as
 * EnspectMeOkHttpClient. Here too, init builds a client from a fresh Builder and stores the result
 * in the companion, and getInstance constructs an object only on first use. Its header interceptor
 * takes the security header name and value from ExternalApiManager on each request instead of from
 * the stored server list.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import pl.selvario.enspectme.domain.utils.ExternalApiManager
import pl.selvario.enspectme.domain.utils.SystemUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class ExternalApiOkHttpClient(context: Context) : OkHttpClient() {

    init {
        val timeOut = 30
        val builder = Builder()
        builder.connectTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(timeOut.toLong(), TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)
        // Two ExternalApiManager lookups run on every request, so updated values apply at once; if
        // either entry or its stringValue is null, the !! throws NullPointerException and the
        // request is not sent.
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Configuration entries 17 and 18 hold the security header name and value
                val key  = ExternalApiManager(context).getExternalApiValue(17)?.stringValue!!
                val value  = ExternalApiManager(context).getExternalApiValue(18)?.stringValue!!
                // The serialNo and isoLang headers match those the main client sends.
                val request = chain.request().newBuilder()
                        .addHeader(key, value)
                        .addHeader("serialNo", SystemUtils.getMACAddress())
                        .addHeader("isoLang", Locale.getDefault().language)
                        .build()

                return chain.proceed(request)
            }
        })
        builder.interceptors().add(ConnectivityInterceptor())
        // A directory name distinct from okhttp-cache keeps the two 10 MiB caches apart.
        builder.cache(Cache(File(System.getProperty("java.io.tmpdir"), "okhttp-cache-external"), (10 * 1024 * 1024).toLong()))
        okHttpClient = builder.build()
    }

    companion object {
        private var okHttpClient: OkHttpClient? = null

        fun getInstance(context: Context): OkHttpClient? {
            // The client is built once; later calls ignore the given context and return the stored
            // client.
            if(okHttpClient == null) ExternalApiOkHttpClient(context)
            return okHttpClient
        }
    }
}
