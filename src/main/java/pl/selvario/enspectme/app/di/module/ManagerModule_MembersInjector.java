/*
 * Runs member injection on a ManagerModule by calling three of its provide methods in turn, each
 * with a Context taken from its own provider. The constructor and create only store the providers;
 * nothing is resolved until injectMembers, which calls get() once on each provider and passes the
 * result to the matching static helper. The helpers return whatever the module method returns, but
 * injectMembers does not keep those results.
 */
package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.manager.UserSessionManager;

public final class ManagerModule_MembersInjector implements MembersInjector<ManagerModule> {
  /**
   * Feeds provideServerAddressManager; all three providers share one type, so their position in
   * the constructor decides which module method receives which Context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Context> userSessionContextProvider;

  private final Provider<Context> sharedPreferencesContextProvider;

  public ManagerModule_MembersInjector(Provider<Context> contextProvider,
      Provider<Context> userSessionContextProvider,
      Provider<Context> sharedPreferencesContextProvider) {
    this.contextProvider = contextProvider;
    this.userSessionContextProvider = userSessionContextProvider;
    this.sharedPreferencesContextProvider = sharedPreferencesContextProvider;
  }

  public static MembersInjector<ManagerModule> create(Provider<Context> contextProvider,
      Provider<Context> userSessionContextProvider,
      Provider<Context> sharedPreferencesContextProvider) {
    return new ManagerModule_MembersInjector(contextProvider, userSessionContextProvider, sharedPreferencesContextProvider);
  }

  @Override
  public void injectMembers(ManagerModule instance) {
    // Order is server address, then user session, then shared preferences; each provider is read
    // here at injection time, not when it was stored.
    injectProvideServerAddressManager(instance, contextProvider.get());
    injectProvideUserSessionManager(instance, userSessionContextProvider.get());
    injectProvideSharedPreferencesManager(instance, sharedPreferencesContextProvider.get());
  }

  public static ServerAddressManager injectProvideServerAddressManager(ManagerModule instance,
      Context context) {
    return instance.provideServerAddressManager(context);
  }

  public static UserSessionManager injectProvideUserSessionManager(ManagerModule instance,
      Context context) {
    return instance.provideUserSessionManager(context);
  }

  public static SharedPreferencesManager injectProvideSharedPreferencesManager(
      ManagerModule instance, Context context) {
    return instance.provideSharedPreferencesManager(context);
  }
}
