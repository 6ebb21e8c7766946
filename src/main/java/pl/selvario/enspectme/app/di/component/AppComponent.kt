/*
 * The app-wide Dagger component is scoped to AppScope and joins six modules. Because it extends
 * AndroidInjector<DaggerApplication>, App can return it from applicationInjector.
 */
package pl.selvario.enspectme.app.di.component

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.support.AndroidSupportInjectionModule
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.di.module.AppModule
import pl.selvario.enspectme.app.di.module.BuildersModule
import pl.selvario.enspectme.app.di.module.ManagerModule
import pl.selvario.enspectme.app.di.module.NetModule
import pl.selvario.enspectme.app.di.module.ViewModelModule
import pl.selvario.enspectme.app.di.scope.AppScope

@AppScope
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        NetModule::class,
        ManagerModule::class,
        ViewModelModule::class,
        BuildersModule::class
    ]
)
interface AppComponent : AndroidInjector<DaggerApplication> {

    fun inject(app: App)

    @Component.Builder
    interface Builder {
        // Lets any binding in the graph ask for Application without a module providing it.
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
