/*
 * Supplies a Retrofit converter that turns an OkHttp ResponseBody into a ResponseBasic<Void> by
 * delegating to NetModule.provideBasicResponseBodyConverter. The NetModule and the Retrofit
 * provider are fixed at construction. Each get() asks the provider for a Retrofit and calls the
 * module method again, and this class keeps no converter between calls.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.ResponseBody;

import pl.selvario.enspectme.domain.methods.response.ResponseBasic;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetModule_ProvideBasicResponseBodyConverterFactory
    implements Factory<Converter<ResponseBody, ResponseBasic<Void>>> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideBasicResponseBodyConverterFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Converter<ResponseBody, ResponseBasic<Void>> get() {
    // The Retrofit is fetched on every call, so whether it is shared depends on how
    // retrofitProvider is scoped.
    return provideBasicResponseBodyConverter(module, retrofitProvider.get());
  }

  public static NetModule_ProvideBasicResponseBodyConverterFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideBasicResponseBodyConverterFactory(module, retrofitProvider);
  }

  public static Converter<ResponseBody, ResponseBasic<Void>> provideBasicResponseBodyConverter(
      NetModule instance, Retrofit retrofit) {
    // A null from the module method throws NullPointerException here with the message below,
    // instead of reaching code that expects a converter.
    return Preconditions.checkNotNull(
        instance.provideBasicResponseBodyConverter(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
