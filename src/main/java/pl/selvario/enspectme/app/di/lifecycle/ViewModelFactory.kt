/*
 * Builds ViewModels for ViewModelProvider from a Dagger map of providers keyed by class, and one
 * factory serves each AppScope component.
 */
package pl.selvario.enspectme.app.di.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import pl.selvario.enspectme.app.di.scope.AppScope
import javax.inject.Inject
import javax.inject.Provider

@AppScope
class ViewModelFactory @Inject internal constructor(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // When the exact class is absent, this takes the first key that is a subclass of
                // the requested type, in map iteration order, so asking for ViewModel itself
                // returns whichever bound model comes first.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException(modelClass.toString())
        }

        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T

        } catch (e: Exception) {
            // Any failure inside the provider, such as a throwing constructor, comes out wrapped
            // in a RuntimeException.
            throw RuntimeException(e)
        }

    }
}
