/*
 * Registers a subcomponent that injects MainScreenActivity and contributes its factory to the
 * class-keyed map of AndroidInjector factories, letting injection of that activity find this
 * subcomponent by its class.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;

@Module(subcomponents = BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent.class)
public abstract class BuildersModule_BindMainScreenActivity {
    private BuildersModule_BindMainScreenActivity() {
    }

    @Subcomponent
    public interface MainScreenActivitySubcomponent extends AndroidInjector<MainScreenActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainScreenActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(MainScreenActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainScreenActivitySubcomponent.Factory factory);
}
