/*
 * Fills the dependency fields of an App instance from three providers, one per field.
 * injectMembers first passes the Android injector to the Dagger base-class helper, then sets
 * serverAddressManager and userSessionManager through this class's static helpers. Each call to
 * injectMembers calls get() once on each provider, so the provider decides whether the same object
 * is reused.
 */
package pl.selvario.enspectme.app;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.manager.UserSessionManager;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ServerAddressManager> serverAddressManagerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ServerAddressManager> serverAddressManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.serverAddressManagerProvider = serverAddressManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor and keeps the providers unchanged.
   */
  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ServerAddressManager> serverAddressManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new App_MembersInjector(androidInjectorProvider, serverAddressManagerProvider, userSessionManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The base-class field is assigned before the App's own fields.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectServerAddressManager(instance, serverAddressManagerProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
  }

  /**
   * Public and static, so a caller can set the field directly without building an injector; no
   * null check is made.
   */
  public static void injectServerAddressManager(App instance,
      ServerAddressManager serverAddressManager) {
    instance.serverAddressManager = serverAddressManager;
  }

  public static void injectUserSessionManager(App instance, UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }
}
