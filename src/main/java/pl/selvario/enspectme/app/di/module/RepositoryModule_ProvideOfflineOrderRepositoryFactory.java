/*
 * Supplies an OfflineOrderRepository by calling RepositoryModule.provideOfflineOrderRepository
 * with a Context from the provider. The module and provider are stored at construction, and each
 * get() resolves the Context and calls the module method again.
 */
package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.selvario.enspectme.model.database.repository.OfflineOrderRepository;

public final class RepositoryModule_ProvideOfflineOrderRepositoryFactory
    implements Factory<OfflineOrderRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideOfflineOrderRepositoryFactory(
      RepositoryModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineOrderRepository get() {
    // The Context is looked up only when a repository is requested, so creating this factory does
    // not touch Android state.
    return provideOfflineOrderRepository(module, contextProvider.get());
  }

  /**
   * The factory method gives the same result as calling the constructor directly, with the same
   * argument order.
   */
  public static RepositoryModule_ProvideOfflineOrderRepositoryFactory create(
      RepositoryModule module, Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideOfflineOrderRepositoryFactory(module, contextProvider);
  }

  public static OfflineOrderRepository provideOfflineOrderRepository(
      RepositoryModule instance, Context context) {
    // A null repository from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideOfflineOrderRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
