/*
 * Supplies the OkHttp Cache built by NetModule.provideHttpCache from an Android Context. Each
 * get() pulls a Context from the provider and calls the module method.
 */
package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideHttpCacheFactory
    implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideHttpCacheFactory(
      NetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is resolved only when get() runs, not at construction, so the provider can be
    // wired before a Context exists.
    return provideHttpCache(module, contextProvider.get());
  }

  public static NetModule_ProvideHttpCacheFactory create(
      NetModule module, Provider<Context> contextProvider) {
    return new NetModule_ProvideHttpCacheFactory(module, contextProvider);
  }

  public static Cache provideHttpCache(NetModule instance, Context context) {
    // A null Cache from the module throws NullPointerException with the message below, so callers
    // never receive a missing cache.
    return Preconditions.checkNotNull(
        instance.provideHttpCache(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
