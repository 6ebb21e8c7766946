/*
 * Supplies the IRestApi interface by handing a Retrofit from its provider to
 * NetModule.provideRestApi, with the same shape as the INewRestApi supplier.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.domain.IRestApi;

import retrofit2.Retrofit;

public final class NetModule_ProvideRestApiFactory implements Factory<IRestApi> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideRestApiFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IRestApi get() {
    // A fresh call to the provider and the module happens on each get(), so any sharing of the
    // IRestApi comes from the provider's scope, not from this class.
    return provideRestApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvideRestApiFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideRestApiFactory(module, retrofitProvider);
  }

  public static IRestApi provideRestApi(NetModule instance, Retrofit retrofit) {
    // The module method's result must be non-null; a null throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        instance.provideRestApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
