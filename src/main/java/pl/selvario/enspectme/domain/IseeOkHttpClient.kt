/*
 * Lazily creates one shared OkHttpClient with 30-second timeouts, connection retry, redirect
 * following and a disk cache in the JVM temp directory. Running the constructor stores the built
 * client in the companion field, and getInstance returns that stored client rather than the
 * subclass instance.
 */
package pl.selvario.enspectme.domain

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

class IseeOkHttpClient : OkHttpClient() {

    init {
        val builder = Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.followRedirects(true)

        // 10 * 1024 * 1024 = 10,485,760 bytes.
        val cacheSize = 10 * 1024 * 1024L
        val myCache =
            Cache(File(System.getProperty("java.io.tmpdir"), "okhttp-cache-isee"), cacheSize)
        builder.cache(myCache)

        okHttpClient = builder.build()
    }

    companion object {
        private var okHttpClient: OkHttpClient? = null

        fun getInstance(): OkHttpClient? {
            if (okHttpClient == null) {
                // The constructor builds and stores the shared client
                IseeOkHttpClient()
            }

            return okHttpClient
        }
    }
}
