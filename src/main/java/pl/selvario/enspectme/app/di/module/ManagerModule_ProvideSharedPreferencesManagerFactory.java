package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.app.manager.SharedPreferencesManager;

/**
 * Supplies SharedPreferencesManager by passing a Context, fetched from the stored provider, to
 * ManagerModule.provideSharedPreferencesManager each time get() runs. Nothing is cached here, so
 * repeated get() calls repeat the module call and the Context lookup.
 */
public final class ManagerModule_ProvideSharedPreferencesManagerFactory implements Factory<SharedPreferencesManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvideSharedPreferencesManagerFactory(ManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesManager get() {
    return provideSharedPreferencesManager(module, contextProvider.get());
  }

  public static ManagerModule_ProvideSharedPreferencesManagerFactory create(ManagerModule module,
      Provider<Context> contextProvider) {
    return new ManagerModule_ProvideSharedPreferencesManagerFactory(module, contextProvider);
  }

  public static SharedPreferencesManager provideSharedPreferencesManager(ManagerModule instance,
      Context context) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of handing null on, so callers of this helper always get a manager or an
    // exception.
    return Preconditions.checkNotNull(instance.provideSharedPreferencesManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
