/*
 * Registers a subcomponent that injects SelectLocationActivity and adds its factory to the map of
 * AndroidInjector factories keyed by class, so a request to inject that activity resolves to this
 * subcomponent.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.login.SelectLocationActivity;

@Module(subcomponents = BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent.class)
public abstract class BuildersModule_BindSelectLocationActivity {
    private BuildersModule_BindSelectLocationActivity() {
    }

    @Subcomponent
    public interface SelectLocationActivitySubcomponent extends AndroidInjector<SelectLocationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectLocationActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SelectLocationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectLocationActivitySubcomponent.Factory factory);
}
