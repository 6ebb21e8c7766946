/*
 * Declares the activities and the fragment that dagger.android can inject. Each
 * @ContributesAndroidInjector method makes Dagger generate a subcomponent and an injector for its
 * return type, then register that injector in the injector map. A screen not listed here cannot be
 * injected through AndroidInjection, and the inject call fails at runtime. The generated
 * subcomponents have no modules of their own, so they draw only on bindings from the parent
 * component.
 */
package pl.selvario.enspectme.app.di.module

import dagger.Module
import dagger.android.ContributesAndroidInjector
import pl.selvario.enspectme.app.ui.view.login.LoginActivity
import pl.selvario.enspectme.app.ui.view.login.SelectLocationActivity
import pl.selvario.enspectme.app.ui.view.login.SetAccountGuidActivity
import pl.selvario.enspectme.app.ui.view.login.SetServerGuidActivity
import pl.selvario.enspectme.app.ui.view.login.SetUserPinActivity
import pl.selvario.enspectme.app.ui.view.login.SplashActivity
import pl.selvario.enspectme.app.ui.view.login.StartActivity
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity
import pl.selvario.enspectme.app.ui.view.main.NavigationActivity
import pl.selvario.enspectme.app.ui.view.main.fragment.ScannReadyFragment

@Module
abstract class BuildersModule {

    @ContributesAndroidInjector
    abstract fun bindSplashActivity(): SplashActivity

    @ContributesAndroidInjector
    abstract fun bindApplicationActivity(): ApplicationActivity

    @ContributesAndroidInjector
    abstract fun bindLoginActivity(): LoginActivity

    @ContributesAndroidInjector
    abstract fun bindSetServerGuidActivity(): SetServerGuidActivity

    @ContributesAndroidInjector
    abstract fun bindSetAccountGuidActivity(): SetAccountGuidActivity

    @ContributesAndroidInjector
    abstract fun bindSetUserPinActivity(): SetUserPinActivity

    @ContributesAndroidInjector
    abstract fun bindSelectLocationActivity(): SelectLocationActivity

    @ContributesAndroidInjector
    abstract fun bindMainScreenActivity(): MainScreenActivity

    @ContributesAndroidInjector
    abstract fun bindStartActivity(): StartActivity

    /**
     * The subcomponent is generated for NavigationActivity, the return type, and the method name
     * plays no part in injection.
     */
    @ContributesAndroidInjector
    abstract fun bindScanReadyActivity(): NavigationActivity

    /**
     * The fragment gets its own injector, separate from the activity injectors above.
     */
    @ContributesAndroidInjector
    abstract fun bindScannReadyFragment(): ScannReadyFragment
}
