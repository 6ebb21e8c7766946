/*
 * Fills the injectable fields of a LoginActivity from two providers: the
 * DispatchingAndroidInjector set through DaggerAppCompatActivity_MembersInjector and the
 * ViewModelFactory set through BaseActivity_MembersInjector. The constructor only stores the
 * providers, and values are fetched inside injectMembers, so nothing is resolved until an activity
 * instance is handed over. A fresh get() call on each provider happens for every activity
 * injected.
 */
package pl.selvario.enspectme.app.ui.view.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public LoginActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new LoginActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Base-type fields are set first, outermost type first; LoginActivity adds no fields of its
    // own, so these two calls are the whole injection.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
