package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.app.manager.ServerAddressManager;

/**
 * Supplies ServerAddressManager by calling ManagerModule.provideServerAddressManager with a
 * Context fetched from the stored provider on every get(). The factory holds no cached instance,
 * so each get() is a fresh call into the module and reads the Context provider again.
 */
public final class ManagerModule_ProvideServerAddressManagerFactory implements Factory<ServerAddressManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvideServerAddressManagerFactory(ManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerAddressManager get() {
    return provideServerAddressManager(module, contextProvider.get());
  }

  public static ManagerModule_ProvideServerAddressManagerFactory create(ManagerModule module,
      Provider<Context> contextProvider) {
    return new ManagerModule_ProvideServerAddressManagerFactory(module, contextProvider);
  }

  public static ServerAddressManager provideServerAddressManager(ManagerModule instance,
      Context context) {
    // checkNotNull throws a NullPointerException carrying this message when the module method
    // returns null, so a caller of this helper never receives a null manager.
    return Preconditions.checkNotNull(instance.provideServerAddressManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
