/*
 * Fills the injectable fields of a ScannReadyFragment: the dispatching Android injector declared
 * by DaggerFragment and the ViewModelFactory declared by BaseFragment. The constructor and the
 * static create method build the same injector, and injectMembers reads both providers each time
 * it runs.
 */
package pl.selvario.enspectme.app.ui.view.main.fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.ui.view.base.BaseFragment_MembersInjector;

public final class ScannReadyFragment_MembersInjector implements MembersInjector<ScannReadyFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Each injection asks this provider anew, so whether fragments share one factory depends on how
   * the provider is scoped.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ScannReadyFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScannReadyFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ScannReadyFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScannReadyFragment instance) {
    // The DaggerFragment field is set before the BaseFragment one, following the class hierarchy
    // from its root.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
