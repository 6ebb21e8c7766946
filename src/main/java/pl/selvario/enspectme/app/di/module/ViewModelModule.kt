/*
 * Registers ViewModelFactory as the ViewModelProvider.Factory and adds each listed view model to
 * the class-keyed provider map the factory reads. A view model missing from this module makes the
 * factory throw IllegalArgumentException when that view model is requested.
 */
package pl.selvario.enspectme.app.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory
import pl.selvario.enspectme.app.di.lifecycle.ViewModelKey
import pl.selvario.enspectme.app.ui.view.main.viewmodel.NavigationActivityViewModel
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SelectLocationViewModel
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SetUserPinViewModel

@Module
abstract class ViewModelModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(NavigationActivityViewModel::class)
    internal abstract fun bindNavigationActivityViewModel(
        navigationActivityViewModel: NavigationActivityViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SetUserPinViewModel::class)
    internal abstract fun bindSetUserPinViewModel(
        setUserPinViewModel: SetUserPinViewModel
    ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectLocationViewModel::class)
    internal abstract fun bindSelectLocationViewModel(
        selectLocationViewModel: SelectLocationViewModel
    ): ViewModel
}
