/*
 * Registers a subcomponent that injects ApplicationActivity and adds its factory to the
 * class-keyed map of AndroidInjector factories, so a request to inject that activity class is
 * served by this subcomponent.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;

@Module(subcomponents = BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent.class)
public abstract class BuildersModule_BindApplicationActivity {
    private BuildersModule_BindApplicationActivity() {
    }

    @Subcomponent
    public interface ApplicationActivitySubcomponent extends AndroidInjector<ApplicationActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ApplicationActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(ApplicationActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ApplicationActivitySubcomponent.Factory factory);
}
