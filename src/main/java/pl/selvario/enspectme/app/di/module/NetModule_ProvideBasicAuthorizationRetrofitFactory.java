package pl.selvario.enspectme.app.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit instance for basic-authorization calls by taking a Gson and an OkHttpClient
 * from their providers and passing both to the module's provide method. Each get() reads both
 * providers and calls the module anew; this factory keeps no instance of its own.
 */
public final class NetModule_ProvideBasicAuthorizationRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvideBasicAuthorizationRetrofitFactory(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so Gson is obtained before the OkHttpClient, and a
    // failure building the client surfaces after Gson is already resolved.
    return provideBasicAuthorizationRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvideBasicAuthorizationRetrofitFactory create(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideBasicAuthorizationRetrofitFactory(module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideBasicAuthorizationRetrofit(NetModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    // checkNotNull turns a null Retrofit from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideBasicAuthorizationRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
