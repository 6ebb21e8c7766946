/*
 * A javax.inject scope annotation, kept at runtime and itself annotated @Singleton, that an
 * injector can attach to bindings.
 */
package pl.selvario.enspectme.app.di.scope

import javax.inject.Scope
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Scope
@Singleton
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
