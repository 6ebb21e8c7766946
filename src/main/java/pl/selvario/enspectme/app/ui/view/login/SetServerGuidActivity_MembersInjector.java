/*
 * Injects a SetServerGuidActivity with four dependencies: the Android injector and
 * ViewModelFactory through the shared base-type injectors, then a ServerAddressManager and a
 * SharedPreferencesManager assigned to the activity's own fields. This is the only injector here
 * that supplies a ServerAddressManager. All four providers are stored at construction and each is
 * asked for a value once per injectMembers call, so the scope of each binding decides whether
 * instances are shared across activities.
 */
package pl.selvario.enspectme.app.ui.view.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class SetServerGuidActivity_MembersInjector implements MembersInjector<SetServerGuidActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ServerAddressManager> serverAddressManagerProvider;

  private final Provider<SharedPreferencesManager> appSharedPreferencesProvider;

  public SetServerGuidActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ServerAddressManager> serverAddressManagerProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.serverAddressManagerProvider = serverAddressManagerProvider;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<SetServerGuidActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ServerAddressManager> serverAddressManagerProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    return new SetServerGuidActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, serverAddressManagerProvider, appSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SetServerGuidActivity instance) {
    // Base-type fields are written first; the two own fields follow, serverAddressManager before
    // appSharedPreferences, so if a provider throws, the fields already assigned keep their values
    // and the later ones stay unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectServerAddressManager(instance, serverAddressManagerProvider.get());
    injectAppSharedPreferences(instance, appSharedPreferencesProvider.get());
  }

  /**
   * Static setter that assigns serverAddressManager directly, with no null check; the field must
   * be accessible from this package for the assignment to compile.
   */
  public static void injectServerAddressManager(SetServerGuidActivity instance,
      ServerAddressManager serverAddressManager) {
    instance.serverAddressManager = serverAddressManager;
  }

  /**
   * Same pattern for appSharedPreferences: a direct, unchecked write that can be called without an
   * injector instance.
   */
  public static void injectAppSharedPreferences(SetServerGuidActivity instance,
      SharedPreferencesManager appSharedPreferences) {
    instance.appSharedPreferences = appSharedPreferences;
  }
}
