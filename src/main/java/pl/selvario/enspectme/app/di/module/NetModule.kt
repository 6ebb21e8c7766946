/*
 * Builds the network stack: one HTTP cache and Gson, two OkHttp clients, two Retrofit instances
 * and the REST interfaces created from them. Each request passes the host rewrite interceptor
 * first, then the secretKey header interceptor (on the authorized client only), and then the body
 * logger. IRestApi runs on the client without the header, and INewRestApi runs on the client with
 * it. Every binding is AppScope, so each component builds these objects once.
 */
package pl.selvario.enspectme.app.di.module

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import pl.selvario.enspectme.app.di.qualifier.BasicAuthorizationInterceptor
import pl.selvario.enspectme.app.di.qualifier.BasicAuthorizationOkHttpClient
import pl.selvario.enspectme.app.di.qualifier.BasicAuthorizationRetrofit
import pl.selvario.enspectme.app.di.qualifier.HostUrlInterceptor
import pl.selvario.enspectme.app.di.qualifier.LogInterceptor
import pl.selvario.enspectme.app.di.qualifier.NoAuthorizationOkHttpClient
import pl.selvario.enspectme.app.di.qualifier.NoAuthorizationRetrofit
import pl.selvario.enspectme.app.di.scope.AppScope
import pl.selvario.enspectme.domain.INewRestApi
import pl.selvario.enspectme.domain.IRestApi
import pl.selvario.enspectme.domain.common.Config
import pl.selvario.enspectme.domain.methods.response.ResponseBasic
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule {

    @Provides
    @Inject
    @AppScope
    fun provideHttpCache(context: Context): Cache {
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        // Both clients receive this one Cache object, which keeps OkHttp to a single cache per
        // directory.
        return Cache(context.cacheDir, cacheSize.toLong())
    }

    @AppScope
    @Provides
    fun provideGson(): Gson {
        // Complex map key serialization writes maps whose keys are objects as arrays of key-value
        // pairs, instead of using each key's toString.
        return GsonBuilder()
            .enableComplexMapKeySerialization()
            .create()
    }

    @AppScope
    @Provides
    @LogInterceptor
    fun provideLogInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep the security key out of the logs
        interceptor.redactHeader("secretKey")
        return interceptor
    }

    @AppScope
    @Provides
    @HostUrlInterceptor
    fun provideHostUrlInterceptor(): Interceptor {
        // Points every request at the scheme, host and port of the configured server URL
        return Interceptor { chain ->
            val httpUrl = Config.SERVER_API_URL.toHttpUrlOrNull()
            // The server URL is parsed again on every request, so the scheme, host and port follow
            // its value at call time, even though Retrofit's baseUrl was fixed when it was built.
            // Only those three parts are replaced, and the path and query built by Retrofit stay
            // as they are.
            val request: Request? = httpUrl?.let { httpUrlLocal ->
                chain.request()
                    .url
                    .newBuilder()
                    .scheme(httpUrlLocal.scheme)
                    .host(httpUrlLocal.toUrl().toURI().host)
                    .port(httpUrlLocal.port)
                    .build().let { httpUrl->
                        chain.request()
                            .newBuilder()
                            .url(httpUrl)
                            .tag(Unit)
                            .build()
                    }
            }
            // If the configured URL does not parse, httpUrl and request are null, and every
            // request fails with a NullPointerException instead of being sent.
            chain.proceed(request ?: throw NullPointerException())
        }
    }

    @AppScope
    @Provides
    @BasicAuthorizationInterceptor
    fun provideBasicAuthorizationInterceptor(): Interceptor {
        // header() replaces any existing secretKey value rather than adding a second one, and the
        // value is read from Config on each request.
        return Interceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("secretKey", Config.SECURITY_KEY)
                    .build()
            )
        }
    }

    @AppScope
    @Provides
    @NoAuthorizationOkHttpClient
    fun provideOkHttpClient(
        cache: Cache,
        @HostUrlInterceptor hostUrlInterceptor: Interceptor,
        @LogInterceptor logInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // Order matters here: the host is rewritten before logging, so the log shows the URL that
        // is actually sent. The two-minute connect, read and write timeouts apply to each phase
        // separately.
        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(hostUrlInterceptor)
            .addInterceptor(logInterceptor)
            .build()

    }

    @AppScope
    @Provides
    @BasicAuthorizationOkHttpClient
    fun provideBasicAuthorizationOkHttpClient(
        cache: Cache,
        @HostUrlInterceptor hostUrlInterceptor: Interceptor,
        @BasicAuthorizationInterceptor basicAuthorizationInterceptor: Interceptor,
        @LogInterceptor logInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // The header interceptor sits between the host rewrite and the logger, so the logged
        // request carries secretKey, which the logger redacts.
        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(hostUrlInterceptor)
            .addInterceptor(basicAuthorizationInterceptor)
            .addInterceptor(logInterceptor)
            .build()
    }

    @AppScope
    @Provides
    @NoAuthorizationRetrofit
    fun provideRetrofit(
        gson: Gson,
        @NoAuthorizationOkHttpClient okHttpClient: OkHttpClient
    ): Retrofit {
        // Retrofit throws IllegalArgumentException when this provider runs if the base URL does
        // not parse, or if its path does not end in a slash. The RxJava adapter subscribes each
        // call on the io scheduler, so results arrive off the main thread.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl(Config.SERVER_API_URL)
            .client(okHttpClient)
            .build()

    }

    @AppScope
    @Provides
    @BasicAuthorizationRetrofit
    fun provideBasicAuthorizationRetrofit(
        gson: Gson,
        @BasicAuthorizationOkHttpClient okHttpClient: OkHttpClient
    ): Retrofit {
        // This matches the other Retrofit except for the client, so only requests through this
        // instance carry the secretKey header.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl(Config.SERVER_API_URL)
            .client(okHttpClient)
            .build()
    }

    @AppScope
    @Provides
    fun provideRestApi(@NoAuthorizationRetrofit retrofit: Retrofit): IRestApi {
        return retrofit.create(IRestApi::class.java)
    }

    @AppScope
    @Provides
    fun provideNewRestApi(@BasicAuthorizationRetrofit retrofit: Retrofit): INewRestApi {
        return retrofit.create(INewRestApi::class.java)
    }

    @AppScope
    @Provides
    fun provideBasicResponseBodyConverter(
        retrofit: Retrofit
    ): Converter<ResponseBody, ResponseBasic<Void>> {
        // Fetches the Gson converter from the Retrofit converter chain for the raw ResponseBasic
        // class with no annotations, so a ResponseBody can be decoded outside a service method.
        // The Void type argument is unchecked.
        return retrofit.responseBodyConverter<ResponseBasic<Void>>(
            ResponseBasic::class.java,
            arrayOfNulls(0)
        )
    }
}
