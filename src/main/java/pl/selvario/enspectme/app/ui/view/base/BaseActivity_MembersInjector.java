/*
 * Fills the injectable fields of a BaseActivity. The dispatching Android injector is set through
 * the superclass DaggerAppCompatActivity injector, and then the ViewModelFactory is written
 * straight into the activity's viewModelFactory field. Both values come from providers that are
 * resolved each time injectMembers runs.
 */
package pl.selvario.enspectme.app.ui.view.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The superclass field is filled first, so the dispatching injector is already set when the
    // subclass field is assigned.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Each injectMembers call asks the provider again, so the same activity instance can receive a
    // different ViewModelFactory if injected twice.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      BaseActivity instance, ViewModelFactory viewModelFactory) {
    // A direct field write, so viewModelFactory must stay visible to this package; a null passed
    // here is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }
}
