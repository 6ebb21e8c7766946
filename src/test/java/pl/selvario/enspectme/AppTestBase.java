package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.selvario.enspectme.app.App;
import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.login.LoginActivity;
import pl.selvario.enspectme.app.ui.view.login.SplashActivity;
import pl.selvario.enspectme.app.ui.view.login.StartActivity;
import pl.selvario.enspectme.app.ui.view.login.account_guid.LoginAccountGuidFragment;
import pl.selvario.enspectme.app.ui.view.login.location.LoginLocationFragment;
import pl.selvario.enspectme.app.ui.view.login.user_pin.LoginUserPinFragment;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils;
import pl.selvario.enspectme.model.database.DatabaseConfig;
import stubserver.ReplacementServer;

/** Starts the replacement server on a free loopback port and points the app's IntelliAdmin setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer();
        server.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        new SharedPrefsUtils().saveIntelliAdminUrl(app, server.intelliAdminUrl());
        app.getIntelliAdminClient().newInstance(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Errors that reach RxJava's error handler or a thread's uncaught handler: on a device either ends the app. */
    protected final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    @Before
    public void recordUncaughtErrors() {
        RxJavaPlugins.setErrorHandler(uncaught::add);
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught.add(error));
    }

    @After
    public void forgetUncaughtHandlers() {
        RxJavaPlugins.reset();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The app keeps one Room database for the process (a static field); each test starts with a fresh one. */
    @Before
    public void forgetAppDatabase() throws Exception {
        java.lang.reflect.Field db = pl.selvario.enspectme.model.database.DatabaseConfig.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 20 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; server saw " + server.requestLog());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the steps while the replacement server keeps its answers back, then lets them through,
     * gives them a second to arrive and checks that nothing failed on them.
     */
    protected void whileAnswersAreHeld(Runnable steps) {
        synchronized (server.state()) {
            steps.run();
        }
        long end = System.currentTimeMillis() + 1_000;
        waitUntil("the held answers", () -> System.currentTimeMillis() > end);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    /** Waits for the app to start the next activity, checks its class and starts it. */
    protected <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** As next, keeping the controller that drives the started activity's lifecycle. */
    protected <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started",
                () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** The fragment on top of the activity's fragment manager. */
    protected Fragment topFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getView() != null) {
                return fragments.get(i);
            }
        }
        throw new AssertionError("no visible fragment");
    }

    /** The view of the fragment on top of the activity's fragment manager; an activity without fragments, its own. */
    protected View top(FragmentActivity activity) {
        if (activity.getSupportFragmentManager().getFragments().isEmpty()) {
            return activity.findViewById(android.R.id.content);
        }
        return topFragment(activity).getView();
    }

    /** Waits until the activity shows a fragment of that class. */
    protected void waitFor(FragmentActivity activity, Class<? extends Fragment> type) {
        waitUntil(type.getSimpleName(), () -> {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            return !fragments.isEmpty() && type.isInstance(topFragment(activity));
        });
    }

    /** Waits until the top fragment of the activity shows the view and returns it. */
    protected <V extends View> V shown(FragmentActivity activity, int id) {
        waitUntil("view " + app.getResources().getResourceEntryName(id), () -> {
            View v = top(activity).findViewById(id);
            return v != null && v.isShown();
        });
        return top(activity).findViewById(id);
    }

    /** The view of a list row once the list shows it. */
    protected View row(FragmentActivity activity, int listId, int position) {
        RecyclerView list = shown(activity, listId);
        waitUntil("row " + position, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the row of a list once the list shows it. */
    protected void clickRow(FragmentActivity activity, int listId, int position) {
        row(activity, listId, position).performClick();
    }

    /** Signs in from the app's start: client GUID, servers, account GUID, location, PIN; returns the main screen. */
    protected MainScreenActivity signIn(String pin) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(StartActivity.class).findViewById(R.id.cvStart).performClick();
        LoginActivity login = next(LoginActivity.class);
        this.<EditText>shown(login, R.id.etAccountGuid).setText("DEMOCLNT");
        top(login).findViewById(R.id.btnNext).performClick();
        waitFor(login, LoginAccountGuidFragment.class);
        this.<EditText>shown(login, R.id.etAccountGuid).setText("ACCOUNT1");
        top(login).findViewById(R.id.btnNext).performClick();
        waitFor(login, LoginLocationFragment.class);
        clickRow(login, R.id.rvLocations, 0);
        top(login).findViewById(R.id.btnNext).performClick();
        waitFor(login, LoginUserPinFragment.class);
        this.<EditText>shown(login, R.id.otp_view).setText(pin);
        top(login).findViewById(R.id.btnLogin).performClick();
        MainScreenActivity main = next(MainScreenActivity.class);
        // The main screen opens while the sign-in still stores the prizes of each language.
        waitUntil("the prizes stored", () -> DatabaseConfig.Companion.getInstance(app).prizesDao()
                .getPrizesSingleByIsoLang("en").subscribeOn(Schedulers.io()).blockingGet().size() == 3);
        return main;
    }
}
