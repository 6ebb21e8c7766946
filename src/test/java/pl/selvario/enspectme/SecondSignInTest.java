/*
 * Drives the second sign-in chain in Robolectric and checks what the screens show and what the
 * test server records. The chain runs from server code to account GUID, then location, then user
 * PIN, ending on the navigation screen with the scanner fragment. Before each test,
 * pointServerCodesHere writes the test server's base URL into the app's shared preferences as the
 * server URL override. The first test expects Config to carry that URL right after a known code.
 * The second test keeps the chain on the first screen for an unknown code and for a short one. The
 * type helper fills one box per character.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.manager.ServerAddressManager;
import pl.selvario.enspectme.app.ui.view.login.SelectLocationActivity;
import pl.selvario.enspectme.app.ui.view.login.SetAccountGuidActivity;
import pl.selvario.enspectme.app.ui.view.login.SetServerGuidActivity;
import pl.selvario.enspectme.app.ui.view.login.SetUserPinActivity;
import pl.selvario.enspectme.app.ui.view.main.NavigationActivity;
import pl.selvario.enspectme.app.ui.view.main.fragment.ScannReadyFragment;
import pl.selvario.enspectme.domain.common.Config;

/** The second sign-in chain, started by the host at SetServerGuidActivity, on the Dagger network stack. */
public class SecondSignInTest extends AppTestBase {

    /**
     * Four one-character boxes take both the server code and the user PIN. ACCOUNT_BOXES reuses
     * the same first four ids and adds four more, for an eight-character account GUID.
     */
    private static final int[] SERVER_BOXES = {R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4};
    private static final int[] ACCOUNT_BOXES = {R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4,
            R.id.pin_5, R.id.pin_6, R.id.pin_7, R.id.pin_8};

    /** Points the known server codes at the replacement server instead of their server-*.example hosts. */
    @Before
    public void pointServerCodesHere() {
        // commit() writes synchronously, so the override is stored before any activity in the test
        // is built.
        app.getSharedPreferences("pl.selvario.enspectme", Context.MODE_PRIVATE).edit()
                .putString(ServerAddressManager.KEY_SERVER_API_URL_OVERRIDE, server.baseUrl()).commit();
    }

    @Test
    public void knownServerCodeLeadsThroughAccountLocationAndPinToTheScanner() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        SetServerGuidActivity serverGuid = Robolectric.buildActivity(SetServerGuidActivity.class).setup().get();
        type(serverGuid, SERVER_BOXES, "52d6");
        serverGuid.findViewById(R.id.nextButton).performClick();
        // Checked straight after the click with no wait: the known code must already have left
        // Config holding the override URL set in pointServerCodesHere.
        assertEquals(server.baseUrl(), Config.INSTANCE.getSERVER_API_URL());

        SetAccountGuidActivity account = next(SetAccountGuidActivity.class);
        // The account screen repeats the code entered on the previous screen after a fixed label.
        assertEquals("Serwer GUID: 52d6", ((TextView) account.findViewById(R.id.serverGuidText)).getText().toString());
        type(account, ACCOUNT_BOXES, "ACCOUNT1");
        account.findViewById(R.id.nextButton).performClick();

        SelectLocationActivity location = next(SelectLocationActivity.class);
        // The first row is the location whose id, 101, the hardware save is later expected to
        // carry.
        View bistroCentrum = row(location, R.id.locationsRecycler, 0);
        assertEquals("Bistro Centrum", ((TextView) bistroCentrum.findViewById(R.id.textViewLocation)).getText().toString());
        // The click goes to the tile inside the row, not to the row view, before Next is pressed.
        bistroCentrum.findViewById(R.id.locationTile).performClick();
        location.findViewById(R.id.nextButton).performClick();

        SetUserPinActivity pin = next(SetUserPinActivity.class);
        // On the PIN screen the same four box ids hold the four PIN characters.
        type(pin, SERVER_BOXES, "A1B2");
        pin.findViewById(R.id.nextButton).performClick();

        NavigationActivity navigation = next(NavigationActivity.class);
        // The scanner fragment is polled for, not read at once after the activity is obtained.
        waitUntil("scanner", () -> navigation.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container) instanceof ScannReadyFragment);
        // The first hardware save must name location 101 from the chosen row and AppType 4.
        JsonObject hardware = server.state().hardwareSaves().get(0);
        assertEquals(101, hardware.get("LocationId").getAsInt());
        assertEquals(4, hardware.get("AppType").getAsInt());
        // The last recorded login is read, so only the final PIN sign-in is checked: its PIN and
        // account GUID must be the ones typed.
        JsonObject login = server.state().logins().get(server.state().logins().size() - 1);
        assertEquals("A1B2", login.get("UserPin").getAsString());
        assertEquals("ACCOUNT1", login.get("AccountGuid").getAsString());

        // Recreated from its saved state, the screen keeps one root screen, so Up still opens the drawer.
        Bundle state = new Bundle();
        // The state is saved through the instrumentation and a new activity is built from that
        // bundle, so the restore path runs, not a fresh start.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(navigation, state);
        NavigationActivity restored = Robolectric.buildActivity(NavigationActivity.class).setup(state).get();
        // The condition holds at once, so this call only pauses for pending work before the back
        // stack is counted.
        waitUntil("idle", () -> true);
        // Exactly one back-stack entry means the restore did not add a second root screen on top
        // of the restored one.
        assertEquals(1, restored.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void unknownServerCodeShowsTheErrorAndStays() {
        // An unknown code must show the error, disable Next, start no activity and leave Config
        // without the server URL.
        SetServerGuidActivity serverGuid = Robolectric.buildActivity(SetServerGuidActivity.class).setup().get();
        type(serverGuid, SERVER_BOXES, "ZZ99");
        serverGuid.findViewById(R.id.nextButton).performClick();
        waitUntil("idle", () -> true);
        assertEquals(View.VISIBLE, serverGuid.findViewById(R.id.layoutIncorrect).getVisibility());
        assertFalse(serverGuid.findViewById(R.id.nextButton).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", Config.INSTANCE.getSERVER_API_URL());

        // Too short a code is refused before any server is looked up.
        type(serverGuid, new int[]{R.id.pin_4}, "");
        // Only the fourth box is cleared, so three characters remain ("ZZ9"), one short of the
        // four boxes.
        serverGuid.findViewById(R.id.nextButton).performClick();
        assertEquals(View.VISIBLE, serverGuid.findViewById(R.id.layoutIncorrect).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Types one character into each box, as the user does. */
    private void type(Activity activity, int[] boxes, String text) {
        // Boxes past the end of text are set empty, so a shorter text also clears stale
        // characters. Characters past the last box are ignored.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(i < text.length() ? text.substring(i, i + 1) : "");
        }
    }
}
