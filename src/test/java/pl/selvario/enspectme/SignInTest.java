/*
 * Tests the first sign-in path, from the splash through the login fragments to the main screen.
 * Those fragments are the IntelliAdmin GUID, account GUID, location and user PIN. Each test checks
 * the drawer header, the test server's device and login records, and the user row in the Room
 * database. Two tests start from signIn in the base class. The third drives the chain by hand so
 * it can stop at the GUID and PIN errors. The db, last and assertHeader helpers keep those checks
 * short.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.login.LoginActivity;
import pl.selvario.enspectme.app.ui.view.login.SplashActivity;
import pl.selvario.enspectme.app.ui.view.login.StartActivity;
import pl.selvario.enspectme.app.ui.view.login.account_guid.LoginAccountGuidFragment;
import pl.selvario.enspectme.app.ui.view.login.intelliadmin_guid.IntelliAdminGuidFragment;
import pl.selvario.enspectme.app.ui.view.login.location.LoginLocationFragment;
import pl.selvario.enspectme.app.ui.view.login.user_pin.LoginUserPinFragment;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.settings.SettingsFragment;
import pl.selvario.enspectme.model.database.DatabaseConfig;
import pl.selvario.enspectme.model.ui.model.User;

public class SignInTest extends AppTestBase {

    /** The device is enrolled for client 77, the user is stored and the main screen names user and location. */
    @Test
    public void enrolsTheDeviceAndSignsIn() {
        // signIn with this PIN returns the main screen reached after the PIN step.
        MainScreenActivity main = signIn("A1B2");
        assertHeader(main, "anna.manager", "Bistro Centrum");
        List<JsonObject> devices = server.state().devices();
        assertEquals(1, devices.size());
        // A single enrolment, bound to client 77, is expected.
        assertEquals(77, devices.get(0).get("iaClientID").getAsLong());
        // The query is subscribed on the io scheduler and blockingGet holds the test thread until
        // the stored user arrives.
        User user = db().userDao().getUser().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("anna.manager", user.getLogin());
        JsonObject login = last(server.state().logins());
        // The latest login must be user 7001 at location 101, the row chosen during sign-in.
        assertEquals(7001, login.get("userId").getAsLong());
        assertEquals(101, login.get("locationId").getAsLong());
    }

    /** A stored user skips the login; after Settings › Logout the splash asks only for a PIN, which signs in again. */
    @Test
    public void storedUserSkipsLoginAndAfterLogoutAPinSignsInAgain() {
        // The first main screen is finished before a new splash is built, so the next screen taken
        // belongs to the second start.
        signIn("A1B2").finish();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With a user already stored, the splash goes straight to the main screen with no login
        // screens in between.
        MainScreenActivity main = next(MainScreenActivity.class);
        assertHeader(main, "anna.manager", "Bistro Centrum");

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        ApplicationActivity settings = next(ApplicationActivity.class);
        waitFor(settings, SettingsFragment.class);
        shown(settings, R.id.tvLogout).performClick();
        // Logout waits for the dialog's confirm button before the login screen starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        next(LoginActivity.class).finish();
        // Logout must leave no user row in the database.
        assertEquals(0L, (long) db().userDao().getUserCount().subscribeOn(Schedulers.io()).blockingGet());

        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        waitFor(login, LoginUserPinFragment.class);
        // trim() keeps surrounding whitespace in the toolbar title from failing the location
        // check.
        assertEquals("Bistro Centrum", ((Toolbar) login.findViewById(R.id.toolbar)).getTitle().toString().trim());
        this.<EditText>shown(login, R.id.otp_view).setText("C3D4");
        top(login).findViewById(R.id.btnLogin).performClick();
        assertHeader(next(MainScreenActivity.class), "piotr.waiter", "Bistro Centrum");
        // Counted over the whole test's request log: one Device/Save means the PIN-only sign-in
        // did not enrol the device again.
        assertEquals("enrolled once", 1, server.requestLog().stream().filter(r -> r.contains("Device/Save")).count());
        JsonObject again = last(server.state().logins());
        // The second PIN signs in a different user, 7002, at the same location 101.
        assertEquals(7002, again.get("userId").getAsLong());
        assertEquals(101, again.get("locationId").getAsLong());
        // The account and location screens stacked under the PIN screen read their preferences after their views are gone.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    /** The GUID screen refuses a short GUID and names an unknown one; a wrong PIN is named and signs no one in. */
    @Test
    public void refusesShortOrUnknownGuidAndWrongPin() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(StartActivity.class).findViewById(R.id.cvStart).performClick();
        LoginActivity login = next(LoginActivity.class);
        waitFor(login, IntelliAdminGuidFragment.class);
        EditText guid = shown(login, R.id.etAccountGuid);
        View btnNext = top(login).findViewById(R.id.btnNext);
        guid.setText("DEMO");
        // Four characters leave Next unclickable and eight make it clickable, before anything is
        // sent.
        assertFalse(btnNext.isClickable());
        guid.setText("NOSUCH12");
        assertTrue(btnNext.isClickable());
        // The unknown GUID gets the error text and the GUID fragment stays on top.
        btnNext.performClick();
        TextView error = shown(login, R.id.tvIncorrectGuid);
        assertEquals("Unknown GUID", error.getText().toString());
        assertTrue(topFragment(login) instanceof IntelliAdminGuidFragment);

        // Reusing the same field and button with a known GUID moves on to the account fragment.
        guid.setText("DEMOCLNT");
        btnNext.performClick();
        waitFor(login, LoginAccountGuidFragment.class);
        this.<EditText>shown(login, R.id.etAccountGuid).setText("ACCOUNT1");
        top(login).findViewById(R.id.btnNext).performClick();
        waitFor(login, LoginLocationFragment.class);
        clickRow(login, R.id.rvLocations, 0);
        top(login).findViewById(R.id.btnNext).performClick();
        waitFor(login, LoginUserPinFragment.class);
        // A wrong PIN must leave the PIN fragment on top, start no activity, record no login and
        // store no user.
        this.<EditText>shown(login, R.id.otp_view).setText("ZZZZ");
        top(login).findViewById(R.id.btnLogin).performClick();
        TextView pinError = shown(login, R.id.tvIncorrectPin);
        assertEquals("Wrong PIN or user not found", pinError.getText().toString());
        assertTrue(topFragment(login) instanceof LoginUserPinFragment);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.state().logins().isEmpty());
        assertEquals(0L, (long) db().userDao().getUserCount().subscribeOn(Schedulers.io()).blockingGet());
    }

    private DatabaseConfig db() {
        // Each call fetches the database through the companion's getInstance for the application
        // context.
        return DatabaseConfig.Companion.getInstance(app);
    }

    private static JsonObject last(List<JsonObject> list) {
        // Fails with a plain assertion on an empty list instead of reaching get(-1).
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    private void assertHeader(MainScreenActivity main, String login, String location) {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView name = header.findViewById(R.id.navItemName);
        // The header name is polled until it matches; the location is read once, only after the
        // name has appeared.
        waitUntil("the drawer header to name " + login, () -> login.contentEquals(name.getText()));
        assertEquals(location, ((TextView) header.findViewById(R.id.navItemLocation)).getText().toString());
    }
}
