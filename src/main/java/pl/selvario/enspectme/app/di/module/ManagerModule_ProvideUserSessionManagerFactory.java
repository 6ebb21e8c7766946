package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.app.manager.UserSessionManager;

/**
 * Supplies UserSessionManager by calling ManagerModule.provideUserSessionManager with a Context
 * read from the stored provider on each get(). The factory keeps no instance of its own, so every
 * get() calls the module again.
 */
public final class ManagerModule_ProvideUserSessionManagerFactory implements Factory<UserSessionManager> {
  private final ManagerModule module;

  private final Provider<Context> contextProvider;

  public ManagerModule_ProvideUserSessionManagerFactory(ManagerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserSessionManager get() {
    return provideUserSessionManager(module, contextProvider.get());
  }

  public static ManagerModule_ProvideUserSessionManagerFactory create(ManagerModule module,
      Provider<Context> contextProvider) {
    return new ManagerModule_ProvideUserSessionManagerFactory(module, contextProvider);
  }

  public static UserSessionManager provideUserSessionManager(ManagerModule instance,
      Context context) {
    // A null result from the module turns into a NullPointerException with this message, so this
    // helper never returns null to its caller.
    return Preconditions.checkNotNull(instance.provideUserSessionManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
