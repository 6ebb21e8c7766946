/*
 * Registers a subcomponent that injects the ScannReadyFragment fragment and contributes its
 * factory to the class-keyed map of AndroidInjector factories, so injecting that fragment is
 * routed here.
 */
package pl.selvario.enspectme.app.di.module;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import pl.selvario.enspectme.app.ui.view.main.fragment.ScannReadyFragment;

@Module(subcomponents = BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent.class)
public abstract class BuildersModule_BindScannReadyFragment {
    private BuildersModule_BindScannReadyFragment() {
    }

    @Subcomponent
    public interface ScannReadyFragmentSubcomponent extends AndroidInjector<ScannReadyFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScannReadyFragment> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(ScannReadyFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScannReadyFragmentSubcomponent.Factory factory);
}
