/*
 * Holds one shared OkHttp client for the print API. getInstance constructs a PrintOkHttpClient
 * only so that its init block builds the real client and stores it in the companion field. Later
 * calls return that cached client and ignore the context they are given.
 */
package pl.selvario.enspectme.domain

import android.content.Context

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class PrintOkHttpClient(context: Context) : OkHttpClient() {

    companion object {

        private var okHttpClient: OkHttpClient? = null

        fun getInstance(context: Context): OkHttpClient? {

            if (okHttpClient == null) {
                PrintOkHttpClient(context)
            }

            return okHttpClient
        }

    }

    init {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)
        builder.addInterceptor { chain ->
            val servers = SharedPrefsUtils().readServers(context)
            val instanceEprint = servers.api["eprintMeAPI"]!!
            val request = chain.request()
                .newBuilder()
                .addHeader(
                    instanceEprint.securityKeyName,
                    instanceEprint.securityKeyValue
                )
                .addHeader(
                    "isoLang", Locale.getDefault().getLanguage())
                .build()
            chain.proceed(request)
        }

        // The response cache holds 10 × 1024 × 1024 = 10,485,760 bytes in the JVM temporary
        // directory.
        builder.cache(Cache(File(System.getProperty("java.io.tmpdir"), "okhttp-cache-print"), 10L * 1024 * 1024))
        okHttpClient = builder.build()

    }
}
