/*
 * Hands out the HttpLoggingInterceptor from NetModule.provideLogInterceptor, calling the module
 * method on every get().
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetModule_ProvideLogInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final NetModule module;

  public NetModule_ProvideLogInterceptorFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLogInterceptor(module);
  }

  public static NetModule_ProvideLogInterceptorFactory create(
      NetModule module) {
    return new NetModule_ProvideLogInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLogInterceptor(
      NetModule instance) {
    // The non-null check turns a null interceptor into a NullPointerException that carries the
    // message below.
    return Preconditions.checkNotNull(
        instance.provideLogInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
