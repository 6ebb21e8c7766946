package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Supplies the basic-authorization Interceptor by delegating each get() to the module's provide
 * method, which takes no arguments, so the factory needs only the module itself.
 */
public final class NetModule_ProvideBasicAuthorizationInterceptorFactory implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideBasicAuthorizationInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideBasicAuthorizationInterceptor(module);
  }

  public static NetModule_ProvideBasicAuthorizationInterceptorFactory create(NetModule module) {
    return new NetModule_ProvideBasicAuthorizationInterceptorFactory(module);
  }

  public static Interceptor provideBasicAuthorizationInterceptor(NetModule instance) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // interceptor reaching the HTTP client.
    return Preconditions.checkNotNull(instance.provideBasicAuthorizationInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
