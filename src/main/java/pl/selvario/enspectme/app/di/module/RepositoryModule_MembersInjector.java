/*
 * Injects a RepositoryModule instance by calling its provideOfflineOrderRepository method with a
 * Context taken from the provider. The repository built by that call is returned by the static
 * helper, but injectMembers does not keep it.
 */
package pl.selvario.enspectme.app.di.module;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.selvario.enspectme.model.database.repository.OfflineOrderRepository;

public final class RepositoryModule_MembersInjector
    implements MembersInjector<RepositoryModule> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RepositoryModule> create(Provider<Context> contextProvider) {
    return new RepositoryModule_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(RepositoryModule instance) {
    // The Context is resolved at injection time, once per injectMembers call.
    injectProvideOfflineOrderRepository(instance, contextProvider.get());
  }

  public static OfflineOrderRepository injectProvideOfflineOrderRepository(
      RepositoryModule instance, Context context) {
    // This runs the module method on the given instance and passes back the repository to direct
    // callers of this helper.
    return instance.provideOfflineOrderRepository(context);
  }
}
