/*
 * Fills a SetUserPinActivity with the Android injector and ViewModelFactory, which the shared
 * base-type injectors set, and a SharedPreferencesManager placed in its appSharedPreferences
 * field. The three providers are captured once in the constructor, and injectMembers calls get()
 * on each of them for every activity passed in. Nothing is resolved when this injector is created.
 */
package pl.selvario.enspectme.app.ui.view.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class SetUserPinActivity_MembersInjector implements MembersInjector<SetUserPinActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<SharedPreferencesManager> appSharedPreferencesProvider;

  public SetUserPinActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<SetUserPinActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    return new SetUserPinActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, appSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SetUserPinActivity instance) {
    // Inherited fields first, top of the hierarchy down, then the field declared by
    // SetUserPinActivity itself.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAppSharedPreferences(instance, appSharedPreferencesProvider.get());
  }

  /**
   * Static so the field can be set without an injector; it writes the argument as given, null
   * included, and needs appSharedPreferences visible from this package.
   */
  public static void injectAppSharedPreferences(SetUserPinActivity instance,
      SharedPreferencesManager appSharedPreferences) {
    instance.appSharedPreferences = appSharedPreferences;
  }
}
