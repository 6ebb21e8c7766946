/*
 * Hands out the OkHttp Interceptor built by NetModule.provideHostUrlInterceptor. It needs no other
 * dependencies, so get() just calls the module method.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetModule_ProvideHostUrlInterceptorFactory
    implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideHostUrlInterceptorFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideHostUrlInterceptor(module);
  }

  public static NetModule_ProvideHostUrlInterceptorFactory create(
      NetModule module) {
    return new NetModule_ProvideHostUrlInterceptorFactory(module);
  }

  public static Interceptor provideHostUrlInterceptor(
      NetModule instance) {
    // The module method is called on each request and may not return null; a null throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideHostUrlInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
