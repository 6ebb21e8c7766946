/*
 * Registers a subcomponent that injects SetUserPinActivity and adds its factory to the map of
 * AndroidInjector factories keyed by class, so injecting that activity goes through this
 * subcomponent.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.login.SetUserPinActivity;

@Module(subcomponents = BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent.class)
public abstract class BuildersModule_BindSetUserPinActivity {
    private BuildersModule_BindSetUserPinActivity() {
    }

    @Subcomponent
    public interface SetUserPinActivitySubcomponent extends AndroidInjector<SetUserPinActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SetUserPinActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SetUserPinActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetUserPinActivitySubcomponent.Factory factory);
}
