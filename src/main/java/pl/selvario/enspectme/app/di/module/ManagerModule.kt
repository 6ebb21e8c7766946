/*
 * Supplies the three managers, each built from the application Context bound in AppModule. Because
 * every binding is AppScope, all consumers in a component share one instance of each manager
 * rather than receiving fresh ones.
 */
package pl.selvario.enspectme.app.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import pl.selvario.enspectme.app.di.scope.AppScope
import pl.selvario.enspectme.app.manager.ServerAddressManager
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.manager.UserSessionManager

@Module
class ManagerModule {

    @Provides
    @Inject
    @AppScope
    fun provideServerAddressManager(
        context : Context
    ) : ServerAddressManager {
        return ServerAddressManager(context)
    }

    @Provides
    @Inject
    @AppScope
    fun provideUserSessionManager(
        context : Context
    ) : UserSessionManager {
        return UserSessionManager(context)
    }

    @Provides
    @Inject
    @AppScope
    fun provideSharedPreferencesManager(
        context : Context
    ) : SharedPreferencesManager {
        return SharedPreferencesManager(context)
    }

}
