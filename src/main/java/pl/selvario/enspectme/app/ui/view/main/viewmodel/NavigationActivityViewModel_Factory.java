/*
 * Builds NavigationActivityViewModel instances around an INewRestApi: get pulls the API from the
 * held provider and hands it to newInstance, which calls the constructor.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.selvario.enspectme.domain.INewRestApi;

public final class NavigationActivityViewModel_Factory implements Factory<NavigationActivityViewModel> {
  private final Provider<INewRestApi> iNewRestApiProvider;

  public NavigationActivityViewModel_Factory(Provider<INewRestApi> iNewRestApiProvider) {
    this.iNewRestApiProvider = iNewRestApiProvider;
  }

  @Override
  public NavigationActivityViewModel get() {
    return newInstance(iNewRestApiProvider.get());
  }

  public static NavigationActivityViewModel_Factory create(
      Provider<INewRestApi> iNewRestApiProvider) {
    return new NavigationActivityViewModel_Factory(iNewRestApiProvider);
  }

  /**
   * Lets callers that already hold an INewRestApi build the view model without a provider; each
   * call returns a new object.
   */
  public static NavigationActivityViewModel newInstance(INewRestApi iNewRestApi) {
    return new NavigationActivityViewModel(iNewRestApi);
  }
}
