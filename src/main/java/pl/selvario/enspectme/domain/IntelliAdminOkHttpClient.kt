/*
 * Builds one shared OkHttp client that stamps each request with a key header chosen from a stored
 * ID and the device language. getInstance constructs this subclass only to run init, which stores
 * a separately built client in the companion field.
 */
package pl.selvario.enspectme.domain

import android.content.Context
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

class IntelliAdminOkHttpClient(context: Context) : OkHttpClient() {

    companion object {

        private var okHttpClient: OkHttpClient? = null

        /**
         * The first call builds the client; later calls return the stored one and ignore the
         * context passed in.
         */
        fun getInstance(context: Context): OkHttpClient? {
            if (okHttpClient == null) {
                IntelliAdminOkHttpClient(context)
            }
            return okHttpClient
        }
    }

    init {
        val builder = Builder()

        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)

        val interceptor = Interceptor { chain ->

            val sharedPrefsUtils = SharedPrefsUtils()
            // Read on each request, so a changed ID applies without rebuilding the client; the !!
            // throws if no ID is stored.
            val intelliAdminId = sharedPrefsUtils.readIntelliAdminID(context)!!

            var securityKey = ""

            // The security key depends on the stored IntelliAdmin ID
            when (intelliAdminId) {
                // IDs 1 and 2 have their own keys; any other value gets the default key.
                1 -> securityKey = "SECURITY_KEY_PLACEHOLDER_1"

                2 -> securityKey = "SECURITY_KEY_PLACEHOLDER_2"

                else -> securityKey = "SECURITY_KEY_PLACEHOLDER_DEFAULT"
            }

            val request = chain.request()
                .newBuilder()
                .addHeader("securityKey", securityKey)
                .addHeader("isoLang", Locale.getDefault().language)
                .build()
            chain.proceed(request)
        }

        builder.addInterceptor(interceptor)
        // Added after the header interceptor, so it runs second on each call.
        builder.interceptors().add(ConnectivityInterceptor())

        // A 10 MiB response cache in the JVM temp directory.
        builder.cache(Cache(File(System.getProperty("java.io.tmpdir"), "okhttp-cache-intelliadmin"), 10 * 1024 * 1024))
        okHttpClient = builder.build()
    }

}
