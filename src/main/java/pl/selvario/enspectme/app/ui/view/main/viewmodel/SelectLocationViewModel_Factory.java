/*
 * Creates SelectLocationViewModel objects backed by an IRestApi, unlike the neighbouring view
 * models that take INewRestApi; get resolves the provider and delegates to newInstance.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.selvario.enspectme.domain.IRestApi;

public final class SelectLocationViewModel_Factory implements Factory<SelectLocationViewModel> {
  private final Provider<IRestApi> iRestApiProvider;

  public SelectLocationViewModel_Factory(Provider<IRestApi> iRestApiProvider) {
    this.iRestApiProvider = iRestApiProvider;
  }

  @Override
  public SelectLocationViewModel get() {
    // A new view model is built on every call, and no instance is cached here.
    return newInstance(iRestApiProvider.get());
  }

  public static SelectLocationViewModel_Factory create(Provider<IRestApi> iRestApiProvider) {
    return new SelectLocationViewModel_Factory(iRestApiProvider);
  }

  public static SelectLocationViewModel newInstance(IRestApi iRestApi) {
    return new SelectLocationViewModel(iRestApi);
  }
}
