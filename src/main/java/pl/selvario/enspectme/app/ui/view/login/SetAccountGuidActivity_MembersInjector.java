/*
 * Injects a SetAccountGuidActivity: the two base-type fields, the Android injector and the
 * ViewModelFactory, go through the shared injectors, and a SharedPreferencesManager is assigned to
 * its appSharedPreferences field. The three providers are held from construction and queried only
 * when injectMembers runs, one get() each per call, so a provider that fails to produce its value
 * surfaces at injection time rather than when this injector is built.
 */
package pl.selvario.enspectme.app.ui.view.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class SetAccountGuidActivity_MembersInjector implements MembersInjector<SetAccountGuidActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SharedPreferencesManager> appSharedPreferencesProvider;

  public SetAccountGuidActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<SetAccountGuidActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    return new SetAccountGuidActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, appSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SetAccountGuidActivity instance) {
    // Order runs from the outermost base type down to SetAccountGuidActivity's own field, so
    // inherited state is in place before the subclass field is written.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAppSharedPreferences(instance, appSharedPreferencesProvider.get());
  }

  /**
   * Assigns the field with no checks; it is static so it can be called without building an
   * injector, and it relies on appSharedPreferences being visible within this package.
   */
  public static void injectAppSharedPreferences(SetAccountGuidActivity instance,
      SharedPreferencesManager appSharedPreferences) {
    instance.appSharedPreferences = appSharedPreferences;
  }
}
