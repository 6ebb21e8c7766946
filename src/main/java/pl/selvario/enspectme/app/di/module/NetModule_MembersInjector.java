/*
 * Performs member injection on a NetModule by calling its provideHttpCache with a Context from the
 * stored provider; injectMembers does not keep the Cache the helper returns.
 */
package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetModule_MembersInjector implements MembersInjector<NetModule> {
  private final Provider<Context> contextProvider;

  public NetModule_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<NetModule> create(Provider<Context> contextProvider) {
    return new NetModule_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(NetModule instance) {
    // The Context provider is read only here, at injection time, not when create stores it.
    injectProvideHttpCache(instance, contextProvider.get());
  }

  public static Cache injectProvideHttpCache(NetModule instance, Context context) {
    return instance.provideHttpCache(context);
  }
}
