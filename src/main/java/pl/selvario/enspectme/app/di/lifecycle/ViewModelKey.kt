/*
 * Serves as the map key for Dagger multibindings: annotating a binding function with a ViewModel
 * class makes that class the key of its entry in the map that ViewModelFactory reads.
 */
package pl.selvario.enspectme.app.di.lifecycle

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Target
import kotlin.reflect.KClass

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)
