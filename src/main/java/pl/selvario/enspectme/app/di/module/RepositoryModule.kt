/*
 * Provides one OfflineOrderRepository per AppScope component, built from the application Context,
 * so all consumers share the same repository instance.
 */
package pl.selvario.enspectme.app.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import pl.selvario.enspectme.app.di.scope.AppScope
import pl.selvario.enspectme.model.database.repository.OfflineOrderRepository

@Module
class RepositoryModule {

    @Provides
    @Inject
    @AppScope
    fun provideOfflineOrderRepository(
        context : Context
    ) : OfflineOrderRepository {
        return OfflineOrderRepository(context)
    }
}
