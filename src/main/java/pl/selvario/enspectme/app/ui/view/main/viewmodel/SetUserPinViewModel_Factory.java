/*
 * Produces SetUserPinViewModel objects: get reads an INewRestApi from the stored provider and
 * passes it to newInstance, which invokes the constructor.
 */
package pl.selvario.enspectme.app.ui.view.main.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.selvario.enspectme.domain.INewRestApi;

public final class SetUserPinViewModel_Factory implements Factory<SetUserPinViewModel> {
  private final Provider<INewRestApi> inewRestApiProvider;

  public SetUserPinViewModel_Factory(Provider<INewRestApi> inewRestApiProvider) {
    this.inewRestApiProvider = inewRestApiProvider;
  }

  @Override
  public SetUserPinViewModel get() {
    return newInstance(inewRestApiProvider.get());
  }

  public static SetUserPinViewModel_Factory create(Provider<INewRestApi> inewRestApiProvider) {
    return new SetUserPinViewModel_Factory(inewRestApiProvider);
  }

  /**
   * Usable on its own when the API is already at hand; the provider is not involved, and a new
   * view model is returned each time.
   */
  public static SetUserPinViewModel newInstance(INewRestApi iNewRestApi) {
    return new SetUserPinViewModel(iNewRestApi);
  }
}
