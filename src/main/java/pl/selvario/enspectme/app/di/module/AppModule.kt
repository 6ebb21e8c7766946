/*
 * Binds the Application as Context, so anything injecting Context receives the application.
 */
package pl.selvario.enspectme.app.di.module

import android.app.Application
import android.content.Context
import dagger.Binds
import dagger.Module

@Module
abstract class AppModule {
    @Binds
    abstract fun provideContext(application: Application): Context
}
