/*
 * A javax.inject qualifier, kept at runtime, that lets an injector tell apart bindings sharing one
 * type.
 */
package pl.selvario.enspectme.app.di.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class BasicAuthorizationInterceptor
