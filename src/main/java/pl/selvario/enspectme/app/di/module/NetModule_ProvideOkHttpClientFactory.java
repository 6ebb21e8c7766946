/*
 * Builds the OkHttpClient through NetModule.provideOkHttpClient from three dependencies: a Cache,
 * a host URL Interceptor and an HttpLoggingInterceptor. Each comes from its own provider, so the
 * client is the point where the cache, host and logging factories meet. Each get() resolves all
 * three and then calls the module method.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Interceptor> hostUrlInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> logInterceptorProvider;

  public NetModule_ProvideOkHttpClientFactory(
      NetModule module,
      Provider<Cache> cacheProvider,
      Provider<Interceptor> hostUrlInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.hostUrlInterceptorProvider = hostUrlInterceptorProvider;
    this.logInterceptorProvider = logInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the cache is resolved first, then the host
    // interceptor, then the logging interceptor, before the module sees any of them.
    return provideOkHttpClient(
        module, cacheProvider.get(), hostUrlInterceptorProvider.get(), logInterceptorProvider.get());
  }

  public static NetModule_ProvideOkHttpClientFactory create(
      NetModule module,
      Provider<Cache> cacheProvider,
      Provider<Interceptor> hostUrlInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider) {
    // Both the constructor and this factory method take the providers in the same order as
    // provideOkHttpClient takes its values, and the order must match when wiring them.
    return new NetModule_ProvideOkHttpClientFactory(
        module, cacheProvider, hostUrlInterceptorProvider, logInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      NetModule instance,
      Cache cache,
      Interceptor hostUrlInterceptor,
      HttpLoggingInterceptor logInterceptor) {
    // A null client throws NullPointerException with the message below rather than returning an
    // unusable client.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(cache, hostUrlInterceptor, logInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
