/*
 * Supplies the INewRestApi interface by passing a Retrofit from its provider to
 * NetModule.provideNewRestApi. The module and provider are set once, and each get() resolves them
 * again.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.domain.INewRestApi;

import retrofit2.Retrofit;

public final class NetModule_ProvideNewRestApiFactory
    implements Factory<INewRestApi> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideNewRestApiFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public INewRestApi get() {
    // Calling retrofitProvider.get() here keeps the Retrofit lookup lazy, so nothing is built
    // until an INewRestApi is requested.
    return provideNewRestApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvideNewRestApiFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideNewRestApiFactory(module, retrofitProvider);
  }

  public static INewRestApi provideNewRestApi(NetModule instance, Retrofit retrofit) {
    // The module method may not return null; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        instance.provideNewRestApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
