/*
 * Registers a subcomponent that injects NavigationActivity and puts its factory into the
 * class-keyed map of AndroidInjector factories, so a lookup for NavigationActivity.class returns
 * this subcomponent's factory.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.main.NavigationActivity;

@Module(subcomponents = BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent.class)
public abstract class BuildersModule_BindScanReadyActivity {
    private BuildersModule_BindScanReadyActivity() {
    }

    @Subcomponent
    public interface NavigationActivitySubcomponent extends AndroidInjector<NavigationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<NavigationActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(NavigationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NavigationActivitySubcomponent.Factory factory);
}
