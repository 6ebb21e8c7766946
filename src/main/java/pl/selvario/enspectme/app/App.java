/*
 * The application object builds the Dagger graph, holds one set of REST client objects and
 * prepares server and session data at startup. DaggerApplication's onCreate calls
 * applicationInjector, which builds AppComponent and injects the two manager fields. The
 * overriding onCreate then sets up the IntelliAdmin clients and asks both managers to refresh
 * their data. The getters hand out this instance's client fields to screens.
 */
package pl.selvario.enspectme.app;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import pl.selvario.enspectme.app.di.component.AppComponent;
import pl.selvario.enspectme.app.di.component.DaggerAppComponent;
import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.manager.UserSessionManager;
import pl.selvario.enspectme.domain.EnspectMeClient;
import pl.selvario.enspectme.domain.ExternalApiClient;
import pl.selvario.enspectme.domain.ExternalSurveyClient;
import pl.selvario.enspectme.domain.FileUploadClient;
import pl.selvario.enspectme.domain.IntelliAdminClient;
import pl.selvario.enspectme.domain.IseeClient;
import pl.selvario.enspectme.domain.PrintClient;

/**
 * The Application. Screens also create plain instances (`App()`) only to reach the REST clients;
 * the clients keep their state in static fields, so any instance hands out the same servers.
 */
public class App extends DaggerApplication {

    /**
     * Filled by appComponent.inject in applicationInjector; Dagger field injection writes it
     * directly, so it cannot be private.
     */
    @Inject
    ServerAddressManager serverAddressManager;

    @Inject
    UserSessionManager userSessionManager;

    /**
     * Created when any App is constructed, including plain App() objects; those are never injected
     * and never run onCreate.
     */
    private final IseeClient iseeClient = new IseeClient();
    private final EnspectMeClient enspectMeClient = new EnspectMeClient();
    private final IntelliAdminClient intelliAdminClient = new IntelliAdminClient();
    private final ExternalSurveyClient externalSurveyClient = new ExternalSurveyClient();
    private final PrintClient eprintClient = new PrintClient();
    private final ExternalApiClient externalApiClient = new ExternalApiClient();
    private final FileUploadClient fileUploadClient = new FileUploadClient();

    public App() {
        super();
    }

    @Override
    public void onCreate() {
        // Must run first, because it triggers the injection; before it both manager fields are
        // still null.
        super.onCreate();
        // Builds the IntelliAdmin clients that the first request (SplashActivity) needs.
        intelliAdminClient.newInstance(this);
        serverAddressManager.updateServerEnvironmentData();
        userSessionManager.updateUserCredentials();
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // The builder binds this App as the graph's Application through @BindsInstance.
        AppComponent appComponent = DaggerAppComponent.builder().application(this).build();
        // Sets this App's own fields; DaggerApplication then injects its AndroidInjector.
        appComponent.inject(this);
        // Returned as the AndroidInjector that DaggerApplication uses for its own members.
        return appComponent;
    }

    /**
     * Kotlin callers reach these getters as properties, for example App().enspectMeClient in
     * ChatThreadsPresenter.
     */
    public IseeClient getIseeClient() {
        return iseeClient;
    }

    public EnspectMeClient getEnspectMeClient() {
        return enspectMeClient;
    }

    public IntelliAdminClient getIntelliAdminClient() {
        return intelliAdminClient;
    }

    public ExternalSurveyClient getExternalSurveyClient() {
        return externalSurveyClient;
    }

    public PrintClient getEprintClient() {
        return eprintClient;
    }

    public ExternalApiClient getExternalApiClient() {
        return externalApiClient;
    }

    public FileUploadClient getFileUploadClient() {
        return fileUploadClient;
    }
}
