/*
 * Registers a subcomponent that injects SetAccountGuidActivity and places its factory in the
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

import pl.selvario.enspectme.app.ui.view.login.SetAccountGuidActivity;

@Module(subcomponents = BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent.class)
public abstract class BuildersModule_BindSetAccountGuidActivity {
    private BuildersModule_BindSetAccountGuidActivity() {
    }

    @Subcomponent
    public interface SetAccountGuidActivitySubcomponent extends AndroidInjector<SetAccountGuidActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SetAccountGuidActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SetAccountGuidActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SetAccountGuidActivitySubcomponent.Factory factory);
}
