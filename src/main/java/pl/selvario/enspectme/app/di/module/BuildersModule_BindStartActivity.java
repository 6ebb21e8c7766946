/*
 * Registers a subcomponent that injects StartActivity and contributes its factory to the
 * class-keyed map of AndroidInjector factories, so a StartActivity lookup finds this subcomponent.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.login.StartActivity;

@Module(subcomponents = BuildersModule_BindStartActivity.StartActivitySubcomponent.class)
public abstract class BuildersModule_BindStartActivity {
    private BuildersModule_BindStartActivity() {
    }

    @Subcomponent
    public interface StartActivitySubcomponent extends AndroidInjector<StartActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<StartActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(StartActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StartActivitySubcomponent.Factory factory);
}
