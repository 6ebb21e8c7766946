/*
 * Keeps one process-wide OkHttp client for survey calls, with 30-second timeouts, retries,
 * redirects, a 10 MB disk cache and headers added to every request. getInstance builds it lazily.
 * Constructing ExternalSurveyOkHttpClient runs init, which stores the built client in the
 * companion field. The constructed object itself is discarded, and only the stored client is
 * returned. The context from the first call is captured by the interceptor, and later contexts are
 * ignored.
 */
package pl.selvario.enspectme.domain

import android.content.Context

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.domain.utils.SystemUtils

class ExternalSurveyOkHttpClient constructor(context: Context) : OkHttpClient() {

    companion object {
        private var okHttpClient: OkHttpClient? = null

        fun getInstance(context: Context): OkHttpClient? {
            if (okHttpClient == null) {
                ExternalSurveyOkHttpClient(context)
            }
            return okHttpClient
        }
    }

    init {
        val okHttpClientBuilder = OkHttpClient.Builder()

        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS)

        okHttpClientBuilder.retryOnConnectionFailure(true)
        okHttpClientBuilder.followRedirects(true)

        okHttpClientBuilder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                // Server settings are read again on every request, so a changed key name or value
                // applies without rebuilding the client; the !! throws NullPointerException when
                // the "externalSurveyAPI" entry is missing.
                val api = SharedPrefsUtils().readServers(context).api["externalSurveyAPI"]!!
                val newRequest = chain.request().newBuilder()
                        .addHeader(api.securityKeyName, api.securityKeyValue)
                        .addHeader("serialNo", SystemUtils.getMACAddress())
                        .addHeader("isoLang", Locale.getDefault().language)
                        .build()
                return chain.proceed(newRequest)
            }
        })

        // Appended after the header interceptor, so it runs later in the chain and sees the
        // request with headers already added.
        okHttpClientBuilder.interceptors().add(ConnectivityInterceptor())

        // The cache lives in the JVM temp directory, not the app's context cacheDir.
        val cacheDir = File(System.getProperty("java.io.tmpdir"), "okhttp-cache-survey")
        val cache = Cache(cacheDir, (10 * 1024 * 1024).toLong()) // 10 MB

        okHttpClientBuilder.cache(cache)
        okHttpClient = okHttpClientBuilder.build()
    }
}
