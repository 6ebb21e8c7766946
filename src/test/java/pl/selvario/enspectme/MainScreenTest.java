/*
 * Drives the main screen and its settings through Robolectric against the fake server the base
 * class provides. Each test signs in with a PIN, moves between screens by clicking real views, and
 * then checks what the screens show, the server's request log, the local database or the shared
 * preferences. The private helpers work together in a fixed order: one opens the settings from the
 * drawer header, one confirms the latest dialog after a guarded action, and one counts logged
 * requests by a fragment of their path.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.login.LoginActivity;
import pl.selvario.enspectme.app.ui.view.login.SplashActivity;
import pl.selvario.enspectme.app.ui.view.login.StartActivity;
import pl.selvario.enspectme.app.ui.view.login.user_pin.LoginUserPinFragment;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.news_details.NewsDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.news_list.NewsFragment;
import pl.selvario.enspectme.app.ui.view.main.settings.SettingsFragment;
import pl.selvario.enspectme.model.database.DatabaseConfig;
import pl.selvario.enspectme.model.ui.model.Coupons;

/** Settings (logout, reset, configuration check), shortcuts, opening from a notification. */
public class MainScreenTest extends AppTestBase {

    /**
     * Returns the navigation drawer; its menu items and its header view are the routes the tests
     * take to other screens.
     */
    private static NavigationView drawer(MainScreenActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    /** The drawer header re-reads the permissions and opens the settings. */
    private ApplicationActivity openSettings(MainScreenActivity main) {
        // The header click starts a new ApplicationActivity, which is awaited until it hosts
        // SettingsFragment so callers can look up its views at once.
        drawer(main).getHeaderView(0).performClick();
        ApplicationActivity settings = next(ApplicationActivity.class);
        waitFor(settings, SettingsFragment.class);
        return settings;
    }

    private void confirm() {
        // Takes the most recent dialog Robolectric recorded, so it must run right after the action
        // that opened the confirmation; the assertion fails fast if none opened, and only then is
        // tvConfirm tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tvConfirm).performClick();
    }

    private long count(String request) {
        // Counts log entries that contain the given text, so a partial path such as
        // Printer/GetPrinters matches any request to it; comparing a count taken before an action
        // with one taken after shows whether the action sent a new request.
        return server.requestLog().stream().filter(r -> r.contains(request)).count();
    }

    @Test
    public void newsItemNeedsPermission213() {
        // The user behind C3D4 does not get the news entry in the drawer, while chat stays visible
        // for the same user.
        MainScreenActivity main = signIn("C3D4");
        assertFalse(drawer(main).getMenu().findItem(R.id.drawer_news).isVisible());
        assertTrue(drawer(main).getMenu().findItem(R.id.drawer_chat).isVisible());
    }

    @Test
    public void settingsShowTheContextReadThePrintersAndConfigurationCheckRereadsTheServers() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity first = openSettings(main);
        TextView location = shown(first, R.id.tvLocationName);
        // The location name arrives asynchronously, so the test waits for it instead of asserting
        // it once.
        waitUntil("the location name", () -> "Bistro Centrum".equals(location.getText().toString()));
        assertTrue(this.<View>shown(first, R.id.tvPrinters).isShown());
        // the first visit sets up the print server; opened again, the settings read its printers
        first.onBackPressed();
        ApplicationActivity settings = openSettings(main);
        // Only this second visit is expected to ask for the printers, so this wait is what checks
        // that behaviour.
        waitUntil("the printers to be read", () -> count("Printer/GetPrinters") > 0);
        // The count is taken before the tap so that any earlier GetWebAppInstanceList call cannot
        // satisfy the wait below.
        long before = count("GetWebAppInstanceList");
        top(settings).findViewById(R.id.tvConfigurationCheck).performClick();
        // The configuration check first asks for confirmation; the servers are only expected to be
        // read again after it is confirmed.
        confirm();
        waitUntil("the servers to be read again", () -> count("GetWebAppInstanceList") > before);
    }

    @Test
    public void logoutLeadsToThePinScreenWhichSignsInAgain() {
        ApplicationActivity settings = openSettings(signIn("A1B2"));
        // a coupon that the server no longer has must not outlive the next sign-in
        DatabaseConfig db = DatabaseConfig.Companion.getInstance(app);
        Coupons stale = new Coupons();
        stale.setId(999);
        stale.setName("Withdrawn coupon");
        // The insert runs on the io scheduler and blockingAwait holds the test until the coupon
        // with id 999 is stored, so it exists before the logout starts.
        Completable.fromAction(() -> db.couponsDao().insertCoupon(stale)).subscribeOn(Schedulers.io()).blockingAwait();
        shown(settings, R.id.tvLogout).performClick();
        confirm();
        LoginActivity login = next(LoginActivity.class);
        waitFor(login, LoginUserPinFragment.class);
        // Signing back in uses a different PIN, C3D4, typed into the PIN screen's otp_view.
        this.<EditText>shown(login, R.id.otp_view).setText("C3D4");
        top(login).findViewById(R.id.btnLogin).performClick();
        next(MainScreenActivity.class);
        // The wait re-reads the coupons until none has id 999; Integer.valueOf(999).equals also
        // copes with a coupon whose id is null.
        waitUntil("the withdrawn coupon removed", () -> db.couponsDao().getCouponsSingle().subscribeOn(Schedulers.io())
                .blockingGet().stream().noneMatch(c -> Integer.valueOf(999).equals(c.getId())));
        // The collected failures are used as the assertion message, so any exception gathered
        // during logout and sign-in is printed if the list is not empty.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
    }

    @Test
    public void resetLeadsToStartWithTheDataGone() {
        ApplicationActivity settings = openSettings(signIn("A1B2"));
        shown(settings, R.id.tvResetDevice).performClick();
        confirm();
        next(StartActivity.class);
        DatabaseConfig db = DatabaseConfig.Companion.getInstance(app);
        // After the reset, the user and preferences tables both count zero rows and the stored
        // shortcuts are an empty string.
        assertEquals(0L, (long) db.userDao().getUserCount().subscribeOn(Schedulers.io()).blockingGet());
        assertEquals(0L, (long) db.preferencesDao().getPreferencesCount().subscribeOn(Schedulers.io()).blockingGet());
        assertEquals("", new SharedPreferencesManager(app).getShortcuts());
    }

    @Test
    public void longPressOnADrawerItemAddsItsShortcut() {
        MainScreenActivity main = signIn("A1B2");
        // The drawer's first child is the RecyclerView of menu rows. Rows only exist after layout,
        // so each try measures the list and lays it out at 1080 by 1920 before searching for the
        // row whose menu item is drawer_news.
        RecyclerView rows = (RecyclerView) drawer(main).getChildAt(0);
        // A one-element array lets the lambda below store the row it finds, because a local
        // variable captured by a lambda cannot be reassigned.
        View[] news = new View[1];
        waitUntil("the drawer's News row", () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (row instanceof MenuView.ItemView
                        && ((MenuView.ItemView) row).getItemData().getItemId() == R.id.drawer_news) {
                    news[0] = row;
                }
            }
            return news[0] != null;
        });
        // Before any shortcut is added, the news card on the main screen is gone.
        assertEquals(View.GONE, main.findViewById(R.id.cvNews).getVisibility());
        // performLongClick returns whether a listener took the press, so the wait repeats it until
        // the row's long-click handling is in place.
        waitUntil("the long press to be taken", () -> news[0].performLongClick());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnAddToShortcuts).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cvNews).getVisibility());
        // Shortcuts are stored as a comma-terminated list; with one shortcut it is SHORTCUT_NEWS
        // followed by a comma.
        assertEquals(MainScreenActivity.SHORTCUT_NEWS + ",", new SharedPreferencesManager(app).getShortcuts());
        // Tapping the new card opens the news list in a new ApplicationActivity.
        main.findViewById(R.id.cvNews).performClick();
        waitFor(next(ApplicationActivity.class), NewsFragment.class);
        // a second long press offers to remove it again
        assertTrue(news[0].performLongClick());
        TextView toggle = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnAddToShortcuts);
        assertEquals(app.getString(R.string.navigation_menu_remove_from_shortcuts), toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.cvNews).getVisibility());
        // Removing the only shortcut hides the card again and leaves an empty stored string.
        assertEquals("", new SharedPreferencesManager(app).getShortcuts());
    }

    @Test
    public void notificationOpensTheNewsItem() {
        signIn("A1B2");
        // The intent imitates a notification: type "2" and id "601" are passed as extras, and the
        // splash screen routes through the main screen to the details of that news item, whose
        // title is then checked.
        Intent push = new Intent(app, SplashActivity.class)
                .putExtra(SplashActivity.KEY_TYPE, "2").putExtra(SplashActivity.KEY_ID, "601");
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        next(MainScreenActivity.class);
        ApplicationActivity news = next(ApplicationActivity.class);
        waitFor(news, NewsDetailsFragment.class);
        assertEquals("Summer menu is here", this.<TextView>shown(news, R.id.tvTitle).getText().toString());
    }
}
