/*
 * Fills the injectable fields of a NavigationActivity: the dispatching Android injector from
 * DaggerAppCompatActivity, the ViewModelFactory from BaseActivity, and the activity's own
 * SharedPreferencesManager. Each of the three providers is read once per injectMembers call. The
 * static injectAppSharedPreferences can also be called alone to set just the preferences field.
 */
package pl.selvario.enspectme.app.ui.view.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Supplies the value for the activity's appSharedPreferences field.
   */
  private final Provider<SharedPreferencesManager> appSharedPreferencesProvider;

  public NavigationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
  }

  public static MembersInjector<NavigationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<SharedPreferencesManager> appSharedPreferencesProvider) {
    return new NavigationActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, appSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NavigationActivity instance) {
    // Inherited fields come first, from the outermost superclass inward, and the activity's own
    // field is set last.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAppSharedPreferences(instance, appSharedPreferencesProvider.get());
  }

  /**
   * Assigns the field directly, so appSharedPreferences must stay visible within this package;
   * making it private would break this assignment at compile time.
   */
  public static void injectAppSharedPreferences(NavigationActivity instance,
      SharedPreferencesManager appSharedPreferences) {
    instance.appSharedPreferences = appSharedPreferences;
  }
}
