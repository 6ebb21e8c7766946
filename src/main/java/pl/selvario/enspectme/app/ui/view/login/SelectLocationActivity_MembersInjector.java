/*
 * Populates a SelectLocationActivity with three dependencies: the Android injector and
 * ViewModelFactory, which the shared base-type injectors write, and a SharedPreferencesManager
 * written straight into the activity's appSharedPreferences field. Providers are kept from
 * construction and each one's get() runs once per injectMembers call. Whether two activities
 * receive the same manager therefore depends on how that provider is bound, not on this class.
 */
package pl.selvario.enspectme.app.ui.view.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class SelectLocationActivity_MembersInjector implements MembersInjector<SelectLocationActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SharedPreferencesManager> appSharedPreferencesProvider;

  public SelectLocationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<SelectLocationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    return new SelectLocationActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, appSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SelectLocationActivity instance) {
    // The two base-type fields are filled before the activity's own field, following the class
    // hierarchy from the top down.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAppSharedPreferences(instance, appSharedPreferencesProvider.get());
  }

  /**
   * Static so code holding no injector instance can set the field directly; the plain assignment
   * needs appSharedPreferences to be reachable from this package, and a null argument is stored
   * unchanged.
   */
  public static void injectAppSharedPreferences(SelectLocationActivity instance,
      SharedPreferencesManager appSharedPreferences) {
    instance.appSharedPreferences = appSharedPreferences;
  }
}
