package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds the OkHttpClient for basic-authorization requests by collecting a Cache, a host URL
 * interceptor, a basic-authorization interceptor and a logging interceptor from their providers
 * and handing all four to the module's provide method. Each get() reads every provider again and
 * calls the module again, so whether the client or its parts are shared depends on how those
 * providers are scoped.
 */
public final class NetModule_ProvideBasicAuthorizationOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  /**
   * This and the next provider have the same type, Provider<Interceptor>, so swapping them in
   * create or the constructor still compiles but puts the basic-authorization interceptor where
   * the host URL one is expected.
   */
  private final Provider<Interceptor> hostUrlInterceptorProvider;

  private final Provider<Interceptor> basicAuthorizationInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> logInterceptorProvider;

  public NetModule_ProvideBasicAuthorizationOkHttpClientFactory(NetModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> hostUrlInterceptorProvider,
      Provider<Interceptor> basicAuthorizationInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.hostUrlInterceptorProvider = hostUrlInterceptorProvider;
    this.basicAuthorizationInterceptorProvider = basicAuthorizationInterceptorProvider;
    this.logInterceptorProvider = logInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read left to right: cache, host URL, basic authorization, then logging.
    return provideBasicAuthorizationOkHttpClient(module, cacheProvider.get(), hostUrlInterceptorProvider.get(), basicAuthorizationInterceptorProvider.get(), logInterceptorProvider.get());
  }

  public static NetModule_ProvideBasicAuthorizationOkHttpClientFactory create(
      NetModule module, Provider<Cache> cacheProvider,
      Provider<Interceptor> hostUrlInterceptorProvider,
      Provider<Interceptor> basicAuthorizationInterceptorProvider,
      Provider<HttpLoggingInterceptor> logInterceptorProvider) {
    return new NetModule_ProvideBasicAuthorizationOkHttpClientFactory(module, cacheProvider, hostUrlInterceptorProvider, basicAuthorizationInterceptorProvider, logInterceptorProvider);
  }

  public static OkHttpClient provideBasicAuthorizationOkHttpClient(NetModule instance, Cache cache,
      Interceptor hostUrlInterceptor, Interceptor basicAuthorizationInterceptor,
      HttpLoggingInterceptor logInterceptor) {
    // A null client from the module raises a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideBasicAuthorizationOkHttpClient(cache, hostUrlInterceptor, basicAuthorizationInterceptor, logInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
