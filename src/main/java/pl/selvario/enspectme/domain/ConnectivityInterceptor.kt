package pl.selvario.enspectme.domain

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Passes each request on unchanged; network failures reach the caller as the IOException OkHttp
 * raised, which the screens' error handlers sort out.
 */
class ConnectivityInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
