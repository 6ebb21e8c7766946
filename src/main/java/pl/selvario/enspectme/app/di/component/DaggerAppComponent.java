/*
 * Builds the app's object graph. There is one root component that the App instance is injected
 * through, plus one small injector each for ten activities and one fragment. initialize wires
 * every provider once, in dependency order, from the Application given to the builder. It sets up
 * manager singletons, two OkHttp/Retrofit stacks that share Gson, the cache and two interceptors,
 * and a ViewModelFactory keyed by view-model class. When a screen is injected, a
 * DispatchingAndroidInjector looks up the screen's class in a map of subcomponent factories, and
 * the matching impl gives the screen the shared ViewModelFactory and, for some screens, shared
 * managers. Instances come only from builder(), and application(...) must be called before
 * build().
 */
package pl.selvario.enspectme.app.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.selvario.enspectme.app.App;
import pl.selvario.enspectme.app.App_MembersInjector;
import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory;
import pl.selvario.enspectme.app.di.lifecycle.ViewModelFactory_Factory;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindApplicationActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindLoginActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindMainScreenActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindScanReadyActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindScannReadyFragment;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindSelectLocationActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindSetAccountGuidActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindSetServerGuidActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindSetUserPinActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindSplashActivity;
import pl.selvario.enspectme.app.di.module.BuildersModule_BindStartActivity;
import pl.selvario.enspectme.app.di.module.ManagerModule;
import pl.selvario.enspectme.app.di.module.ManagerModule_ProvideServerAddressManagerFactory;
import pl.selvario.enspectme.app.di.module.ManagerModule_ProvideSharedPreferencesManagerFactory;
import pl.selvario.enspectme.app.di.module.ManagerModule_ProvideUserSessionManagerFactory;
import pl.selvario.enspectme.app.di.module.NetModule;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideBasicAuthorizationInterceptorFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideBasicAuthorizationOkHttpClientFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideBasicAuthorizationRetrofitFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideGsonFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideHostUrlInterceptorFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideHttpCacheFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideLogInterceptorFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideNewRestApiFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideOkHttpClientFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideRestApiFactory;
import pl.selvario.enspectme.app.di.module.NetModule_ProvideRetrofitFactory;
import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.manager.UserSessionManager;
import pl.selvario.enspectme.app.ui.view.base.BaseActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.base.BaseFragment_MembersInjector;
import pl.selvario.enspectme.app.ui.view.login.LoginActivity;
import pl.selvario.enspectme.app.ui.view.login.SelectLocationActivity;
import pl.selvario.enspectme.app.ui.view.login.SelectLocationActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.login.SetAccountGuidActivity;
import pl.selvario.enspectme.app.ui.view.login.SetAccountGuidActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.login.SetServerGuidActivity;
import pl.selvario.enspectme.app.ui.view.login.SetServerGuidActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.login.SetUserPinActivity;
import pl.selvario.enspectme.app.ui.view.login.SetUserPinActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.login.SplashActivity;
import pl.selvario.enspectme.app.ui.view.login.StartActivity;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.NavigationActivity;
import pl.selvario.enspectme.app.ui.view.main.NavigationActivity_MembersInjector;
import pl.selvario.enspectme.app.ui.view.main.fragment.ScannReadyFragment;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.NavigationActivityViewModel;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.NavigationActivityViewModel_Factory;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SelectLocationViewModel;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SelectLocationViewModel_Factory;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SetUserPinViewModel;
import pl.selvario.enspectme.app.ui.view.main.viewmodel.SetUserPinViewModel_Factory;
import pl.selvario.enspectme.domain.INewRestApi;
import pl.selvario.enspectme.domain.IRestApi;

import retrofit2.Retrofit;

/**
 * Implements AppComponent by holding each binding as a Provider field. Fields wrapped in
 * DoubleCheck create their object on the first get() and return that same object on every later
 * call. Fields left unwrapped build a new object on each get(). The unchecked and rawtypes
 * warnings are suppressed because several typed providers are passed through raw Provider casts,
 * such as Provider<Application> handed to the module factories.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Wraps the Application from the builder; the ServerAddressManager, UserSessionManager,
  // SharedPreferencesManager and Cache providers all take it.
  private Provider<Application> applicationProvider;

  private Provider<ServerAddressManager> provideServerAddressManagerProvider;

  private Provider<UserSessionManager> provideUserSessionManagerProvider;

  // One memoized Gson serves both Retrofit instances, so JSON settings are the same for both APIs.
  private Provider<Gson> provideGsonProvider;

  // One memoized Cache is handed to both OkHttp clients, so they share a single cache.
  private Provider<Cache> provideHttpCacheProvider;

  // The same host URL interceptor instance goes into both OkHttp clients.
  private Provider<Interceptor> provideHostUrlInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideLogInterceptorProvider;

  // Plain client built from the cache, host URL interceptor and log interceptor, with no basic
  // authorization interceptor; only provideRetrofitProvider uses it.
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  // In this component only SelectLocationViewModel is built with IRestApi.
  private Provider<IRestApi> provideRestApiProvider;

  // Not memoized, so each get() yields a new SelectLocationViewModel bound to the shared IRestApi.
  private Provider<SelectLocationViewModel> selectLocationViewModelProvider;

  // Only the basic-authorization client takes this interceptor, which keeps the two HTTP stacks
  // apart.
  private Provider<Interceptor> provideBasicAuthorizationInterceptorProvider;

  private Provider<OkHttpClient> provideBasicAuthorizationOkHttpClientProvider;

  private Provider<Retrofit> provideBasicAuthorizationRetrofitProvider;

  // SetUserPinViewModel and NavigationActivityViewModel are built with INewRestApi, which rests on
  // the basic-authorization Retrofit and client.
  private Provider<INewRestApi> provideNewRestApiProvider;

  private Provider<SetUserPinViewModel> setUserPinViewModelProvider;

  private Provider<NavigationActivityViewModel> navigationActivityViewModelProvider;

  // Maps each of the three view-model classes to its provider; ViewModelFactory receives this map
  // and resolves a requested class through it.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Memoized, so every activity and the fragment receive the same ViewModelFactory instance.
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  // Read at inject time by the SetServerGuid, SelectLocation, SetAccountGuid, SetUserPin and
  // Navigation screens.
  private Provider<SharedPreferencesManager> provideSharedPreferencesManagerProvider;

  // Each of these eleven providers returns a new, stateless subcomponent factory on every get();
  // they become the values of the dispatch map keyed by screen class.
  private Provider<BuildersModule_BindSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindStartActivity.StartActivitySubcomponent.Factory> startActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent.Factory> mainScreenActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent.Factory> applicationActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent.Factory> setServerGuidActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent.Factory> selectLocationActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent.Factory> setAccountGuidActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent.Factory> setUserPinActivitySubcomponentFactoryProvider;

  // Declared with the BindScanReadyActivity module type, but it is stored in the dispatch map
  // under NavigationActivity.class.
  private Provider<BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent.Factory> navigationActivitySubcomponentFactoryProvider;

  private Provider<BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent.Factory> scannReadyFragmentSubcomponentFactoryProvider;

  // Only Builder.build calls this constructor. All wiring runs in initialize before the instance
  // is returned, so no inject call can see an unset provider.
  private DaggerAppComponent(NetModule netModuleParam, ManagerModule managerModuleParam,
      Application applicationParam) {

    initialize(netModuleParam, managerModuleParam, applicationParam);
  }

  // The only public way to get an instance; the caller must set the Application and then call
  // build().
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new eleven-entry map on every call, keyed by the concrete screen class. Each value is
  // cast to a raw Provider because the map's value type is Provider<AndroidInjector.Factory<?>>,
  // while the fields hold providers of specific factory types.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(SplashActivity.class, (Provider) splashActivitySubcomponentFactoryProvider).put(StartActivity.class, (Provider) startActivitySubcomponentFactoryProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider).put(MainScreenActivity.class, (Provider) mainScreenActivitySubcomponentFactoryProvider).put(ApplicationActivity.class, (Provider) applicationActivitySubcomponentFactoryProvider).put(SetServerGuidActivity.class, (Provider) setServerGuidActivitySubcomponentFactoryProvider).put(SelectLocationActivity.class, (Provider) selectLocationActivitySubcomponentFactoryProvider).put(SetAccountGuidActivity.class, (Provider) setAccountGuidActivitySubcomponentFactoryProvider).put(SetUserPinActivity.class, (Provider) setUserPinActivitySubcomponentFactoryProvider).put(NavigationActivity.class, (Provider) navigationActivitySubcomponentFactoryProvider).put(ScannReadyFragment.class, (Provider) scannReadyFragmentSubcomponentFactoryProvider).build();
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // Creates a new dispatcher on each call, with the class-keyed map and an empty string-keyed
    // map, so lookup goes only by the injected object's class. An object whose class is not one of
    // the eleven keys finds no factory here.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Assignment order matters. Each factory receives the current value of the provider fields
  // passed to it. If a line moved above the lines that assign its inputs, it would capture null
  // and fail only later, on the first get().
  @SuppressWarnings("unchecked")
  private void initialize(final NetModule netModuleParam, final ManagerModule managerModuleParam,
      final Application applicationParam) {
    // The subcomponent factory providers come first because they capture nothing. Their impls read
    // viewModelFactoryProvider and the manager providers from the outer instance only when inject
    // runs, after initialize has finished.
    this.splashActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSplashActivity.SplashActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindSplashActivity.SplashActivitySubcomponent.Factory get() {
        return new SplashActivitySubcomponentFactory();
      }
    };
    this.startActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindStartActivity.StartActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindStartActivity.StartActivitySubcomponent.Factory get() {
        return new StartActivitySubcomponentFactory();
      }
    };
    this.loginActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Factory get() {
        return new LoginActivitySubcomponentFactory();
      }
    };
    this.mainScreenActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent.Factory get() {
        return new MainScreenActivitySubcomponentFactory();
      }
    };
    this.applicationActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent.Factory get() {
        return new ApplicationActivitySubcomponentFactory();
      }
    };
    this.setServerGuidActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent.Factory get(
          ) {
        return new SetServerGuidActivitySubcomponentFactory();
      }
    };
    this.selectLocationActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent.Factory get(
          ) {
        return new SelectLocationActivitySubcomponentFactory();
      }
    };
    this.setAccountGuidActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent.Factory get(
          ) {
        return new SetAccountGuidActivitySubcomponentFactory();
      }
    };
    this.setUserPinActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent.Factory get() {
        return new SetUserPinActivitySubcomponentFactory();
      }
    };
    this.navigationActivitySubcomponentFactoryProvider = new Provider<BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent.Factory>() {
      @Override
      public BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent.Factory get() {
        return new NavigationActivitySubcomponentFactory();
      }
    };
    this.scannReadyFragmentSubcomponentFactoryProvider = new Provider<BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent.Factory>() {
      @Override
      public BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent.Factory get() {
        return new ScannReadyFragmentSubcomponentFactory();
      }
    };
    // Assigned before the other bindings because four providers below take it as an input.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Memoized, so App and SetServerGuidActivity receive the same ServerAddressManager; it is
    // created on the first get(), not here.
    this.provideServerAddressManagerProvider = DoubleCheck.provider(ManagerModule_ProvideServerAddressManagerFactory.create(managerModuleParam, (Provider) applicationProvider));
    // Memoized; in this component only App receives the UserSessionManager.
    this.provideUserSessionManagerProvider = DoubleCheck.provider(ManagerModule_ProvideUserSessionManagerFactory.create(managerModuleParam, (Provider) applicationProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    // The cache depends on the Application, so it must come after applicationProvider.
    this.provideHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideHttpCacheFactory.create(netModuleParam, (Provider) applicationProvider));
    this.provideHostUrlInterceptorProvider = DoubleCheck.provider(NetModule_ProvideHostUrlInterceptorFactory.create(netModuleParam));
    this.provideLogInterceptorProvider = DoubleCheck.provider(NetModule_ProvideLogInterceptorFactory.create(netModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam, provideHttpCacheProvider, provideHostUrlInterceptorProvider, provideLogInterceptorProvider));
    // Combines the shared Gson with the plain client; the resulting Retrofit object is reused for
    // every IRestApi request.
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    // Memoized, so one IRestApi instance is shared by every SelectLocationViewModel created.
    this.provideRestApiProvider = DoubleCheck.provider(NetModule_ProvideRestApiFactory.create(netModuleParam, provideRetrofitProvider));
    // Not wrapped in DoubleCheck, so each time the ViewModelFactory asks for this class a new view
    // model is built around the shared IRestApi.
    this.selectLocationViewModelProvider = SelectLocationViewModel_Factory.create(provideRestApiProvider);
    // Starts the second HTTP stack; nothing in the plain stack above takes this interceptor.
    this.provideBasicAuthorizationInterceptorProvider = DoubleCheck.provider(NetModule_ProvideBasicAuthorizationInterceptorFactory.create(netModuleParam));
    // Takes four providers: the same memoized cache, host URL interceptor and log interceptor as
    // the plain client, plus the basic authorization interceptor. The two clients therefore differ
    // only by that interceptor as far as the inputs passed here show.
    this.provideBasicAuthorizationOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideBasicAuthorizationOkHttpClientFactory.create(netModuleParam, provideHttpCacheProvider, provideHostUrlInterceptorProvider, provideBasicAuthorizationInterceptorProvider, provideLogInterceptorProvider));
    this.provideBasicAuthorizationRetrofitProvider = DoubleCheck.provider(NetModule_ProvideBasicAuthorizationRetrofitFactory.create(netModuleParam, provideGsonProvider, provideBasicAuthorizationOkHttpClientProvider));
    // Memoized; it sits at the end of the chain from interceptor to client to Retrofit to API, all
    // resolved on the first get().
    this.provideNewRestApiProvider = DoubleCheck.provider(NetModule_ProvideNewRestApiFactory.create(netModuleParam, provideBasicAuthorizationRetrofitProvider));
    this.setUserPinViewModelProvider = SetUserPinViewModel_Factory.create(provideNewRestApiProvider);
    // Shares the same INewRestApi instance with SetUserPinViewModel, but each get() still makes a
    // new view model.
    this.navigationActivityViewModelProvider = NavigationActivityViewModel_Factory.create(provideNewRestApiProvider);
    // Must follow the three view-model providers, and builder(3) is sized for exactly three
    // entries. For example, a request for SetUserPinViewModel.class resolves through
    // setUserPinViewModelProvider to provideNewRestApiProvider and then to the basic-authorization
    // Retrofit and client. Adding a view model means adding a put and raising the count.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(SelectLocationViewModel.class, (Provider) selectLocationViewModelProvider).put(SetUserPinViewModel.class, (Provider) setUserPinViewModelProvider).put(NavigationActivityViewModel.class, (Provider) navigationActivityViewModelProvider).build();
    // Memoized, so the factory and its map of providers are created once and then shared by every
    // screen.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Assigned last because nothing else in initialize takes it. Only the five screen injectors
    // read it, at inject time.
    this.provideSharedPreferencesManagerProvider = DoubleCheck.provider(ManagerModule_ProvideSharedPreferencesManagerFactory.create(managerModuleParam, (Provider) applicationProvider));
  }

  // A bare DaggerApplication receives only the dispatching injector; none of the App-specific
  // managers are set.
  @Override
  public void inject(DaggerApplication application) {
    injectDaggerApplication(application);
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  private DaggerApplication injectDaggerApplication(DaggerApplication instance) {
    // The dispatcher set here lets the application inject the activities and the fragment
    // registered in the class-keyed map.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  // App gets its dispatcher first and then the two managers. The first get() on each memoized
  // provider constructs that manager, so both exist once App injection ends.
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    App_MembersInjector.injectServerAddressManager(instance, provideServerAddressManagerProvider.get());
    App_MembersInjector.injectUserSessionManager(instance, provideUserSessionManagerProvider.get());
    return instance;
  }

  // Collects the Application and creates a new NetModule and ManagerModule on each build(); the
  // builder offers no way to pass in other module instances.
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public Builder application(Application application) {
      // Rejects null at once with a NullPointerException instead of waiting until build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if application(...) was never called, so the component is
      // never created with a missing Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The module instances are passed to initialize and captured by every module factory created
      // there.
      return new DaggerAppComponent(new NetModule(), new ManagerModule(), application);
    }
  }

  // Each factory below rejects a null screen and returns a new impl. The impls are inner classes,
  // so they reach the outer component's shared providers.
  private final class SplashActivitySubcomponentFactory implements BuildersModule_BindSplashActivity.SplashActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindSplashActivity.SplashActivitySubcomponent create(
        SplashActivity activity) {
      // A null activity throws a NullPointerException here, before any impl is created.
      Preconditions.checkNotNull(activity);
      return new SplashActivitySubcomponentImpl(activity);
    }
  }

  private final class StartActivitySubcomponentFactory implements BuildersModule_BindStartActivity.StartActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindStartActivity.StartActivitySubcomponent create(StartActivity activity) {
      Preconditions.checkNotNull(activity);
      return new StartActivitySubcomponentImpl(activity);
    }
  }

  private final class LoginActivitySubcomponentFactory implements BuildersModule_BindLoginActivity.LoginActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindLoginActivity.LoginActivitySubcomponent create(LoginActivity activity) {
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(activity);
    }
  }

  private final class MainScreenActivitySubcomponentFactory implements BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent create(
        MainScreenActivity activity) {
      Preconditions.checkNotNull(activity);
      return new MainScreenActivitySubcomponentImpl(activity);
    }
  }

  private final class ApplicationActivitySubcomponentFactory implements BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent create(
        ApplicationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ApplicationActivitySubcomponentImpl(activity);
    }
  }

  private final class SetServerGuidActivitySubcomponentFactory implements BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent create(
        SetServerGuidActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SetServerGuidActivitySubcomponentImpl(activity);
    }
  }

  private final class SelectLocationActivitySubcomponentFactory implements BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent create(
        SelectLocationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SelectLocationActivitySubcomponentImpl(activity);
    }
  }

  private final class SetAccountGuidActivitySubcomponentFactory implements BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent create(
        SetAccountGuidActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SetAccountGuidActivitySubcomponentImpl(activity);
    }
  }

  private final class SetUserPinActivitySubcomponentFactory implements BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent create(
        SetUserPinActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SetUserPinActivitySubcomponentImpl(activity);
    }
  }

  // Accepts a NavigationActivity even though its type is nested in the BindScanReadyActivity
  // module.
  private final class NavigationActivitySubcomponentFactory implements BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent.Factory {
    @Override
    public BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent create(
        NavigationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new NavigationActivitySubcomponentImpl(activity);
    }
  }

  // The only fragment factory in the map; it checks for a null fragment the same way the activity
  // factories check for a null activity.
  private final class ScannReadyFragmentSubcomponentFactory implements BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent.Factory {
    @Override
    public BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent create(
        ScannReadyFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ScannReadyFragmentSubcomponentImpl(fragment);
    }
  }

  // The impls keep no state. The constructor ignores its activity argument, and all the work
  // happens in inject, which fills the fields on the instance passed in.
  private final class SplashActivitySubcomponentImpl implements BuildersModule_BindSplashActivity.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivity activity) {
    }

    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // Sets the androidInjector field declared by DaggerAppCompatActivity to a new dispatcher, so
      // the activity can inject fragments listed in the same map. It then sets the view-model
      // factory field declared in BaseActivity.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // Each get() returns the shared, memoized ViewModelFactory, so every screen resolves view
      // models through the same provider map.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class StartActivitySubcomponentImpl implements BuildersModule_BindStartActivity.StartActivitySubcomponent {
    private StartActivitySubcomponentImpl(StartActivity activity) {
    }

    @Override
    public void inject(StartActivity activity) {
      injectStartActivity(activity);
    }

    private StartActivity injectStartActivity(StartActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class LoginActivitySubcomponentImpl implements BuildersModule_BindLoginActivity.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivity activity) {
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class MainScreenActivitySubcomponentImpl implements BuildersModule_BindMainScreenActivity.MainScreenActivitySubcomponent {
    private MainScreenActivitySubcomponentImpl(MainScreenActivity activity) {
    }

    @Override
    public void inject(MainScreenActivity activity) {
      injectMainScreenActivity(activity);
    }

    private MainScreenActivity injectMainScreenActivity(MainScreenActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class ApplicationActivitySubcomponentImpl implements BuildersModule_BindApplicationActivity.ApplicationActivitySubcomponent {
    private ApplicationActivitySubcomponentImpl(ApplicationActivity activity) {
    }

    @Override
    public void inject(ApplicationActivity activity) {
      injectApplicationActivity(activity);
    }

    private ApplicationActivity injectApplicationActivity(ApplicationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }

  private final class SetServerGuidActivitySubcomponentImpl implements BuildersModule_BindSetServerGuidActivity.SetServerGuidActivitySubcomponent {
    private SetServerGuidActivitySubcomponentImpl(SetServerGuidActivity activity) {
    }

    @Override
    public void inject(SetServerGuidActivity activity) {
      injectSetServerGuidActivity(activity);
    }

    /**
     * Injects the most fields of any screen: the two base fields plus the ServerAddressManager and
     * the SharedPreferencesManager.
     */
    private SetServerGuidActivity injectSetServerGuidActivity(SetServerGuidActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // The same memoized ServerAddressManager that injectApp gives to App, so both objects see
      // the same instance.
      SetServerGuidActivity_MembersInjector.injectServerAddressManager(instance, provideServerAddressManagerProvider.get());
      // The first screen to call this get() triggers the creation of the memoized
      // SharedPreferencesManager; later screens receive the same object.
      SetServerGuidActivity_MembersInjector.injectAppSharedPreferences(instance, provideSharedPreferencesManagerProvider.get());
      return instance;
    }
  }

  private final class SelectLocationActivitySubcomponentImpl implements BuildersModule_BindSelectLocationActivity.SelectLocationActivitySubcomponent {
    private SelectLocationActivitySubcomponentImpl(SelectLocationActivity activity) {
    }

    @Override
    public void inject(SelectLocationActivity activity) {
      injectSelectLocationActivity(activity);
    }

    private SelectLocationActivity injectSelectLocationActivity(SelectLocationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // Apart from the base fields, only the shared SharedPreferencesManager is added for this
      // screen.
      SelectLocationActivity_MembersInjector.injectAppSharedPreferences(instance, provideSharedPreferencesManagerProvider.get());
      return instance;
    }
  }

  private final class SetAccountGuidActivitySubcomponentImpl implements BuildersModule_BindSetAccountGuidActivity.SetAccountGuidActivitySubcomponent {
    private SetAccountGuidActivitySubcomponentImpl(SetAccountGuidActivity activity) {
    }

    @Override
    public void inject(SetAccountGuidActivity activity) {
      injectSetAccountGuidActivity(activity);
    }

    private SetAccountGuidActivity injectSetAccountGuidActivity(SetAccountGuidActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // Same pattern as SelectLocationActivity: the base fields plus the shared
      // SharedPreferencesManager.
      SetAccountGuidActivity_MembersInjector.injectAppSharedPreferences(instance, provideSharedPreferencesManagerProvider.get());
      return instance;
    }
  }

  private final class SetUserPinActivitySubcomponentImpl implements BuildersModule_BindSetUserPinActivity.SetUserPinActivitySubcomponent {
    private SetUserPinActivitySubcomponentImpl(SetUserPinActivity activity) {
    }

    @Override
    public void inject(SetUserPinActivity activity) {
      injectSetUserPinActivity(activity);
    }

    private SetUserPinActivity injectSetUserPinActivity(SetUserPinActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // SetUserPinActivity gets the shared SharedPreferencesManager in addition to the base
      // fields.
      SetUserPinActivity_MembersInjector.injectAppSharedPreferences(instance, provideSharedPreferencesManagerProvider.get());
      return instance;
    }
  }

  private final class NavigationActivitySubcomponentImpl implements BuildersModule_BindScanReadyActivity.NavigationActivitySubcomponent {
    private NavigationActivitySubcomponentImpl(NavigationActivity activity) {
    }

    @Override
    public void inject(NavigationActivity activity) {
      injectNavigationActivity(activity);
    }

    private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      // NavigationActivity is the last of the five screens that read
      // provideSharedPreferencesManagerProvider.
      NavigationActivity_MembersInjector.injectAppSharedPreferences(instance, provideSharedPreferencesManagerProvider.get());
      return instance;
    }
  }

  // The fragment injector mirrors the activity impls but uses the fragment-side member injectors.
  private final class ScannReadyFragmentSubcomponentImpl implements BuildersModule_BindScannReadyFragment.ScannReadyFragmentSubcomponent {
    private ScannReadyFragmentSubcomponentImpl(ScannReadyFragment fragment) {
    }

    @Override
    public void inject(ScannReadyFragment fragment) {
      injectScannReadyFragment(fragment);
    }

    private ScannReadyFragment injectScannReadyFragment(ScannReadyFragment instance) {
      // Uses the DaggerFragment and BaseFragment member injectors instead of the activity ones.
      // The fragment gets its own new dispatcher and the same shared ViewModelFactory as the
      // activities.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }
}
