/*
 * Registers a subcomponent that injects SetServerGuidActivity and contributes its factory to the
 * class-keyed map of AndroidInjector factories, so a lookup for that activity class returns this
 * factory.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.login.SetServerGuidActivity;

@Module(subcomponents = BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent.class)
public abstract class BuildersModule_BindSetServerGuidActivity {
    private BuildersModule_BindSetServerGuidActivity() {
    }

    @Subcomponent
    public interface SetServerGuidActivitySubcomponent extends AndroidInjector<SetServerGuidActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SetServerGuidActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SetServerGuidActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetServerGuidActivitySubcomponent.Factory factory);
}
