/*
 * Drives the scanner screen and what follows a read. A code can be typed into the scanner's field,
 * decoded by the camera scanner or delivered by a hardware barcode reader, and it is then routed
 * to the points, prize or spending screen or rejected with a dialog. Tests check the balances and
 * records kept by the fake server and the texts of the details screens. The helpers sign in and
 * open the scanner, type a code and submit it, read a text view and wait for a dialog's title. The
 * last test also covers the prize catalogue and a refresh that is answered after its screen is
 * gone.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeReader;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.add_points.AddPointsFragment;
import pl.selvario.enspectme.app.ui.view.main.add_points_details.AddPointsDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.add_prize.AddPrizeFragment;
import pl.selvario.enspectme.app.ui.view.main.add_prize_details.AddPrizeDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.prizes.PrizesFragment;
import pl.selvario.enspectme.app.ui.view.main.prizes_details.PrizeDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.scanner.ScannerFragment;
import pl.selvario.enspectme.app.ui.view.main.transaction_history.TransactionHistoryFragment;
import pl.selvario.enspectme.app.ui.view.main.use_points.UsePointsFragment;
import pl.selvario.enspectme.app.ui.view.main.use_points_details.UsePointsDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.user_profile.UserProfileFragment;
import pl.selvario.enspectme.model.database.DatabaseConfig;
import pl.selvario.enspectme.model.database.dao.UserDao;
import pl.selvario.enspectme.model.ui.model.User;

/** Scanning, points, prizes, spending, guest profile and the prize catalogue. */
public class ScannerPointsTest extends AppTestBase {

    /** Signs in as Anna and opens the scanner through the main screen's scan card. */
    private ApplicationActivity openScanner() {
        MainScreenActivity main = signIn("A1B2");
        // The scan card on the main screen starts a new ApplicationActivity that hosts the
        // scanner.
        main.findViewById(R.id.cvScan).performClick();
        ApplicationActivity scanner = next(ApplicationActivity.class);
        waitFor(scanner, ScannerFragment.class);
        return scanner;
    }

    /** Types the code into the scanner's field and presses the keyboard's GO. */
    private void type(ApplicationActivity scanner, String code) {
        EditText input = shown(scanner, R.id.etScanInput);
        input.setText(code);
        // The code is submitted through the GO editor action, as the keyboard would do it, not by
        // a button.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private String text(ApplicationActivity activity, int id) {
        return this.<TextView>shown(activity, id).getText().toString();
    }

    /** Waits for a dialog to show and returns its title. */
    private String dialogTitle() {
        // A dialog can appear after an asynchronous answer, so the wait requires the latest one to
        // be showing; its R.id.title text is returned, which fits only dialogs with that view.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void typedCardCodeAddsPointsAndShowsTheNewBalance() {
        ApplicationActivity a = openScanner();
        // The code #1#1001 opens adding points for guest 1001. An order value of 100 gives 100 p,
        // and the balance goes from 250 to 350 p, matching the 350.0 the server records.
        type(a, "#1#1001");
        waitFor(a, AddPointsFragment.class);
        this.<EditText>shown(a, R.id.etOrderValue).setText("100");
        top(a).findViewById(R.id.btnAddPoints).performClick();
        waitFor(a, AddPointsDetailsFragment.class);
        waitUntil("new balance", () -> "350 p".equals(text(a, R.id.tvValue)));
        assertEquals("100 p", text(a, R.id.tvPoints));
        assertEquals(350.0, server.state().guestPoints(1001), 0.001);
        List<JsonObject> sent = server.state().transactions();
        assertEquals(1, sent.size());
        assertEquals(100.0, sent.get(0).get("Value").getAsDouble(), 0.001);
        // The single transaction sent carries the value 100 and location 101.
        assertEquals(101, sent.get(0).get("LocationId").getAsInt());
    }

    @Test
    public void prizeCodeRedeemsThePrize() {
        ApplicationActivity a = openScanner();
        // The prize code names guest 1001 and prize 2101, Coffee; redeeming it takes the balance
        // from 250 to 200 p.
        type(a, "#2#1001#2101");
        waitFor(a, AddPrizeFragment.class);
        waitUntil("the prize", () -> "Coffee".equals(text(a, R.id.tvPrizeName)));
        top(a).findViewById(R.id.btnConfirm).performClick();
        waitFor(a, AddPrizeDetailsFragment.class);
        waitUntil("balance after the prize", () -> "200 p".equals(text(a, R.id.tvValue)));
        assertEquals("Coffee", text(a, R.id.tvPrizeName));
        List<JsonObject> redeemed = server.state().pointRedemptions();
        assertEquals(1, redeemed.size());
        assertEquals(2101, redeemed.get(0).get("PrizeId").getAsInt());
        assertEquals(200.0, server.state().guestPoints(1001), 0.001);
    }

    @Test
    public void cameraCodeSpendsPoints() {
        ApplicationActivity a = openScanner();
        CodeScannerView camera = shown(a, R.id.scanner_view);
        // The text is passed to the camera scanner's decode, which must return true; spending 100
        // points takes guest 1001 from 250 to 150 p.
        assertTrue(camera.getCodeScanner().decode("#3#1001#100"));
        waitFor(a, UsePointsFragment.class);
        top(a).findViewById(R.id.btnUsePoints).performClick();
        waitFor(a, UsePointsDetailsFragment.class);
        waitUntil("balance after spending", () -> "150 p".equals(text(a, R.id.tvValue)));
        assertEquals("100 points exchanged for a discount", text(a, R.id.tvPointsExchangedContent));
        assertEquals(150.0, server.state().guestPoints(1001), 0.001);
        assertEquals(100.0, server.state().pointRedemptions().get(0).get("Points").getAsDouble(), 0.001);
    }

    @Test
    public void spendingMoreThanTheBalanceIsRefused() {
        ApplicationActivity a = openScanner();
        // Guest 1002 holds 30 points, so spending 100 is refused: the dialog is titled
        // Insufficient points, the spending screen stays on top, no redemption is sent and the
        // balance stays 30.
        type(a, "#3#1002#100");
        waitFor(a, UsePointsFragment.class);
        top(a).findViewById(R.id.btnUsePoints).performClick();
        assertEquals("Insufficient points", dialogTitle());
        assertTrue(topFragment(a) instanceof UsePointsFragment);
        assertTrue(server.state().pointRedemptions().isEmpty());
        assertEquals(30.0, server.state().guestPoints(1002), 0.001);
    }

    @Test
    public void refusedPurchaseShowsOneDialog() {
        ApplicationActivity a = openScanner();
        type(a, "#1#1002");
        waitFor(a, AddPointsFragment.class);
        // An order value of 0 is refused, and exactly one dialog may have been shown, with no
        // exception collected and no transaction sent.
        this.<EditText>shown(a, R.id.etOrderValue).setText("0");
        top(a).findViewById(R.id.btnAddPoints).performClick();
        dialogTitle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertTrue(server.state().transactions().isEmpty());
    }

    @Test
    public void unknownCodesAreReported() {
        ApplicationActivity a = openScanner();
        // Three rejections run in turn: text that is no code, a card code for unknown guest 9999,
        // and a prize code for unknown prize 9999. Each dialog is dismissed before the next code
        // so that dialogTitle reads the new one.
        type(a, "hello");
        assertEquals("Unknown code", dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        type(a, "#1#9999");
        assertEquals(app.getString(R.string.scanner_user_not_found), dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        type(a, "#2#1001#9999");
        assertEquals(app.getString(R.string.scanner_prize_not_found), dialogTitle());
        // After all three rejections the scanner is still on top and no transaction reached the
        // server.
        assertTrue(topFragment(a) instanceof ScannerFragment);
        assertTrue(server.state().transactions().isEmpty());
    }

    @Test
    public void honeywellReadIsRoutedLikeATypedCode() {
        MainScreenActivity main = signIn("A1B2");
        // The manufacturer is set before the scan card is tapped, so the scanner starts with it
        // and claims a hardware reader.
        ShadowBuild.setManufacturer("Honeywell");
        main.findViewById(R.id.cvScan).performClick();
        ApplicationActivity a = next(ApplicationActivity.class);
        waitFor(a, ScannerFragment.class);
        BarcodeReader[] reader = new BarcodeReader[1];
        // The lambda stores the last reader created into the array and waits until that reader is
        // claimed.
        waitUntil("the reader claimed", () -> (reader[0] = AidcManager.getLastBarcodeReader()) != null && reader[0].isClaimed());
        // A read from that reader is routed like the typed code and opens adding points for guest
        // 1001 with 250 p.
        assertTrue(reader[0].scan("#1#1001"));
        waitFor(a, AddPointsFragment.class);
        waitUntil("guest 1001's balance", () -> "250 p".equals(text(a, R.id.tvValue)));
    }

    @Test
    public void guestBlockOpensTheProfileAndItsHistory() {
        ApplicationActivity a = openScanner();
        type(a, "#1#1001");
        waitFor(a, AddPointsFragment.class);
        waitUntil("guest shown", () -> "250 p".equals(text(a, R.id.tvValue)));
        // includeUserDetails is the guest block on the add-points screen; tapping it opens the
        // guest's profile.
        top(a).findViewById(R.id.includeUserDetails).performClick();
        waitFor(a, UserProfileFragment.class);
        waitUntil("the guest's points", () -> text(a, R.id.tvPointsContent).startsWith("250"));
        shown(a, R.id.btnTransactionHistory).performClick();
        waitFor(a, TransactionHistoryFragment.class);
        assertTrue(text(a, R.id.tvPoints).startsWith("250"));
        RecyclerView history = shown(a, R.id.rvTransactionHistory);
        // Guest 1001's two balance changes; its purchases of status 1 are not part of the history.
        assertEquals(2, history.getAdapter().getItemCount());
    }

    @Test
    public void prizeListShowsTheServersPrizes() {
        MainScreenActivity main = signIn("A1B2");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.drawer_prizes).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.drawer_prizes, 0);
        // The controller is kept so the activity can be paused, stopped and destroyed by hand
        // below.
        ActivityController<ApplicationActivity> prizes = nextController(ApplicationActivity.class);
        ApplicationActivity a = prizes.get();
        waitFor(a, PrizesFragment.class);
        RecyclerView list = shown(a, R.id.rvPrizes);
        // The list is awaited until it holds four prizes, and position 2 opens the details of
        // Dessert.
        waitUntil("prize rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        clickRow(a, R.id.rvPrizes, 2);
        waitFor(a, PrizeDetailsFragment.class);
        waitUntil("the prize details", () -> "Dessert".equals(text(a, R.id.tvName)));
        a.onBackPressed();
        waitFor(a, PrizesFragment.class);

        // A refresh that the server refuses (an account it no longer knows) after the user left the
        // list does not reach the list's gone view.
        UserDao users = DatabaseConfig.Companion.getInstance(app).userDao();
        User user = users.getUser().subscribeOn(Schedulers.io()).blockingGet();
        // The user row is read, given account id 999 and written back on the io scheduler, and
        // this is awaited, so the refresh below uses that account.
        user.setAccountID(999);
        users.updateUser(user).subscribeOn(Schedulers.io()).blockingAwait();
        SwipeRefreshLayout refresh = shown(a, R.id.swipeRefreshLayout);
        whileAnswersAreHeld(() -> {
            // The refresh listener is read from SwipeRefreshLayout's mListener field and called
            // directly instead of a swipe. The activity is then finished and destroyed while
            // answers are held, so the refused answer only arrives once the screen is gone.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
            a.onBackPressed();
            assertTrue(a.isFinishing());
            prizes.pause().stop().destroy();
        });
    }
}
