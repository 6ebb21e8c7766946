/*
 * Fills the injectable fields of a BaseFragment. The dispatching Android injector is set through
 * the DaggerFragment injector, and then the ViewModelFactory is written straight into the
 * fragment's viewModelFactory field. Both values come from providers that are resolved on each
 * injectMembers call.
 */
package pl.selvario.enspectme.app.ui.view.base;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The injector inherited from DaggerFragment is set before the fragment's own field, in the
    // same order as the activity injector.
    DaggerFragment_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // The ViewModelFactory is pulled from its provider at injection time, not when this injector
    // is constructed.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      BaseFragment instance, ViewModelFactory viewModelFactory) {
    // A plain field assignment with no null check, so viewModelFactory must stay accessible from
    // this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
