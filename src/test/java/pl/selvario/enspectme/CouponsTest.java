/*
 * Exercises coupon scanning, redemption and activation, external vouchers and parking tickets, the
 * coupon offer, and the list of redeemed coupons against the replacement server, signing in at the
 * start of each test. A code is entered by typing it into the scanner field and sending the GO
 * editor action. Each step waits for a fragment, or for a resource string shown in a view, before
 * reading the server's recorded state: coupon status, remaining value, stored e-mail or the list
 * of coupon operations. Dialogs are reached either through the latest shown Robolectric dialog or
 * by fragment tag, and the helpers at the end wrap these waits.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.coupons.CouponsFragment;
import pl.selvario.enspectme.app.ui.view.main.coupons_details.CouponsDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.coupons_details.CouponsSendVoucherFragment;
import pl.selvario.enspectme.app.ui.view.main.coupons_details.VoucherCouponFragment;
import pl.selvario.enspectme.app.ui.view.main.redeemedCoupons.RedeemedCouponsFragment;
import pl.selvario.enspectme.app.ui.view.main.redeemedCoupons.RedeemedCouponsSettingsFragment;
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponErrorFragment;
import pl.selvario.enspectme.app.ui.view.main.use_coupon.UseCouponFragment;
import pl.selvario.enspectme.app.ui.view.main.use_external_coupon.UseExternalCouponFragment;

/** Coupons, external vouchers, coupon offer by e-mail, receipt numbers on redemptions. */
public class CouponsTest extends AppTestBase {

    /** An active coupon is redeemed in full; a coupon waiting for activation is activated with an e-mail. */
    @Test
    public void redeemsAnActiveCouponAndActivatesAnInactiveOne() {
        MainScreenActivity main = signIn("A1B2");

        // Each scan opens a new scanner activity from the main screen, so nothing from an earlier
        // scan's screen carries over.
        ApplicationActivity scanner = openScanner(main);
        // In codes of the form #4#1001#..., the part after the last # is the key the server state
        // is queried by afterwards.
        scan(scanner, "#4#1001#11-ACTIVE01");
        waitFor(scanner, UseCouponFragment.class);
        shown(scanner, R.id.btnUseCoupon).performClick();
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_success);
        // The coupon's status in the server state must be 1 after the full redeem.
        assertEquals(1, server.state().couponStatus("11-ACTIVE01"));

        scanner = openScanner(main);
        scan(scanner, "#4#1001#12-INACTIV1");
        waitFor(scanner, UseCouponFragment.class);
        // The button switching to the activate label is what shows the coupon waits for
        // activation; the e-mail typed next goes with that request.
        waitForText(scanner, R.id.btnUseCoupon, R.string.use_coupon_coupon_activate);
        this.<EditText>shown(scanner, R.id.etEmail).setText("jan.activate@example.com");
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();
        // Activation asks for confirmation first; latestDialog waits until a dialog is showing
        // before its confirm view is clicked.
        latestDialog().findViewById(R.id.tvConfirm).performClick();
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_activated_success);
        // After activation the status must be 0, and the typed address must be stored on the
        // coupon under Email.
        assertEquals(0, server.state().couponStatus("12-INACTIV1"));
        assertEquals("jan.activate@example.com",
                server.state().coupon("12-INACTIV1").get("Email").getAsString());
    }

    /** A digits-only code with external vouchers enabled is redeemed at the partner's API. */
    @Test
    public void redeemsAnExternalVoucher() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity scanner = openScanner(main);
        // Thirteen digits with no # prefix lead to the external coupon screen, which must show the
        // code unchanged.
        scan(scanner, "5901234500017");
        waitFor(scanner, UseExternalCouponFragment.class);
        assertEquals("5901234500017", this.<TextView>shown(scanner, R.id.tvCouponCode).getText().toString());
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();
        // Only the status view appearing is waited on; the outcome itself is checked in the server
        // state.
        waitUntil("external voucher redeemed", () -> top(scanner).findViewById(R.id.tvCouponStatus).isShown());
        assertTrue(server.state().externalVoucherRedeemed("5901234500017"));
    }

    /** A parking ticket without activation is activated; an activated one shows as paid. */
    @Test
    public void activatesAParkingTicket() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity scanner = openScanner(main);
        // Whether this ticket is offered for activation or shown as already paid is decided by the
        // server state for its number, not by the shape of the code.
        scan(scanner, "700100200");
        waitFor(scanner, UseExternalCouponFragment.class);
        waitForText(scanner, R.id.btnUseCoupon, R.string.use_coupon_external_activate_ticket);
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_success);
        // A recorded activation for the number is enough; its content is not checked.
        assertNotNull(server.state().parkingActivation("700100200"));

        scanner = openScanner(main);
        scan(scanner, "700100201");
        waitFor(scanner, UseExternalCouponFragment.class);
        // The second ticket must show both the paid bar and the used label on the button.
        waitForText(scanner, R.id.tvCouponStatusBar, R.string.use_coupon_external_paid);
        waitForText(scanner, R.id.btnUseCoupon, R.string.use_coupon_ticket_status_used);
    }

    /** A coupon that is valid for 365 days from its sending shows the date a year ahead. */
    @Test
    public void offerShowsTheValidTillDateAhead() {
        MainScreenActivity main = signIn("A1B2");
        drawer(main, R.id.drawer_coupon_offer);
        ApplicationActivity offer = next(ApplicationActivity.class);
        waitFor(offer, CouponsFragment.class);
        // Row 1, the second coupon in the offer, is the one this test expects to carry the 365-day
        // validity.
        clickRow(offer, R.id.rvPrizes, 1);
        waitFor(offer, CouponsDetailsFragment.class);
        // Computes the expected date as now plus 365 days, formatted as yyyy-MM-dd in the default
        // locale. The 365L keeps the product a long: 365 × 86,400,000 = 31,536,000,000 ms, which
        // is beyond the int range.
        String yearAhead = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
        assertEquals(app.getString(R.string.coupons_valid_til, yearAhead),
                this.<TextView>shown(offer, R.id.tvCouponDateEnd).getText().toString());
    }

    /** A coupon from the offer is sent to an e-mail address; a wrong address is refused first. */
    @Test
    public void sendsAVoucherByEmail() {
        MainScreenActivity main = signIn("A1B2");
        drawer(main, R.id.drawer_coupon_offer);
        ApplicationActivity offer = next(ApplicationActivity.class);
        waitFor(offer, CouponsFragment.class);
        // A long press on a row opens the dialog that offers sending the voucher.
        row(offer, R.id.rvPrizes, 0).performLongClick();
        latestDialog().findViewById(R.id.tvSendVoucher).performClick();
        waitFor(offer, CouponsSendVoucherFragment.class);

        EditText email = shown(offer, R.id.etEmail);
        EditText confirm = top(offer).findViewById(R.id.etEmailConfirm);
        email.setText("not-an-address");
        confirm.setText("not-an-address");
        top(offer).findViewById(R.id.btnSendCoupon).performClick();
        // No wait is needed here: the error must already be set on the field right after the
        // click, so the refusal happens on the device without a server round trip.
        assertEquals(app.getString(R.string.invalid_email_address), String.valueOf(email.getError()));

        // An address on a subdomain is accepted.
        email.setText("guest.new@mail.example.com");
        confirm.setText("guest.new@mail.example.com");
        top(offer).findViewById(R.id.btnSendCoupon).performClick();
        // Sending asks for confirmation in a dialog before the request goes out.
        latestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(offer, VoucherCouponFragment.class);
        assertEquals(app.getString(R.string.voucher_coupon_success),
                this.<TextView>shown(offer, R.id.tvCouponStatus).getText().toString());
        // Exactly one coupon must be stored for the new address, and its VoucherItemStatus must be
        // 0.
        List<JsonObject> sent = server.state().couponsForEmail("guest.new@mail.example.com");
        assertEquals(1, sent.size());
        assertEquals(0, sent.get(0).get("VoucherItemStatus").getAsInt());
    }

    /** Yesterday's redemptions are listed through the date filter; a receipt number is assigned to one. */
    @Test
    public void storesAReceiptNumberOnARedemption() {
        MainScreenActivity main = signIn("A1B2");
        drawer(main, R.id.drawer_coupons);
        ApplicationActivity redeemed = next(ApplicationActivity.class);
        waitFor(redeemed, RedeemedCouponsFragment.class);
        // The filter icon sits on the activity itself, not on the top fragment, so it is looked up
        // on redeemed.
        redeemed.findViewById(R.id.ivFilter).performClick();
        waitFor(redeemed, RedeemedCouponsSettingsFragment.class);
        this.<Spinner>shown(redeemed, R.id.dateSpinner).setSelection(1); // yesterday
        // Showing results returns to the list fragment, which is waited for again before the rows
        // are read.
        top(redeemed).findViewById(R.id.btnShowResults).performClick();
        waitFor(redeemed, RedeemedCouponsFragment.class);
        RecyclerView list = shown(redeemed, R.id.rvPrizes);
        // The filtered list fills asynchronously, so the test waits for the count of 2 rather than
        // reading it at once.
        waitUntil("yesterday's two redemptions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        row(redeemed, R.id.rvPrizes, 1).performLongClick(); // newest first: 11-USED0001 at 20:10, then 12-PARTIAL1 at 14:30
        // The long press shows a DialogFragment tagged addTransaction; finding it by tag gives
        // access to its view directly.
        DialogFragment dialog = (DialogFragment) redeemed.getSupportFragmentManager().findFragmentByTag("addTransaction");
        ViewGroup options = dialog.requireView().findViewById(R.id.fbOptions);
        // The first child of fbOptions is chosen before the receipt number is typed.
        options.getChildAt(0).performClick();
        ((EditText) dialog.requireView().findViewById(R.id.etTransactionValue)).setText("PAR/2001");
        dialog.requireView().findViewById(R.id.tvAddTransaction).performClick();
        // Uses the View overload of waitForText, because the dialog's view is not inside the top
        // fragment's view.
        waitForText(dialog.requireView(), R.id.tvInputTitle, R.string.coupons_add_transaction_success);
        // History entry 4003 is the redemption this test expects behind row 1, and it must now
        // hold the typed number.
        assertEquals("PAR/2001", server.state().historyEntry(4003).get("TransactionNumber").getAsString());
        // The dialog closes itself and leaves the screen, so it does not come back when the screen does.
        waitUntil("the dialog removed", () -> redeemed.getSupportFragmentManager().findFragmentByTag("addTransaction") == null);
    }

    /** Today's redemption is listed although no coupon was generated today. */
    @Test
    public void listsTodaysRedemption() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity scanner = openScanner(main);
        // Redeeming 10 of the partly used coupon creates the one redemption that the list must
        // show for today.
        EditText partial = scanPartialCoupon(scanner);
        partial.setText("10");
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_success);

        drawer(main, R.id.drawer_coupons);
        ApplicationActivity redeemed = next(ApplicationActivity.class);
        waitFor(redeemed, RedeemedCouponsFragment.class);
        RecyclerView list = shown(redeemed, R.id.rvPrizes);
        waitUntil("today's redemption", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The summary shows the total and the range, today to today.
        String today = new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date());
        assertEquals(app.getString(R.string.purchases_statistics_date_range_value, today, today),
                this.<TextView>shown(redeemed, R.id.tvDateRange).getText().toString());
        // The total must be the redeemed 10, shown as 10.0 through the s_slash string.
        assertEquals(app.getString(R.string.s_slash, "10.0"), this.<TextView>shown(redeemed, R.id.tvTotalValue).getText().toString());
    }

    /** A used, an expired and another location's coupon are shown as such and nothing is redeemed. */
    @Test
    public void showsUsedExpiredAndOtherLocationCoupons() {
        MainScreenActivity main = signIn("A1B2");

        ApplicationActivity scanner = openScanner(main);
        scan(scanner, "#4#1001#11-USED0001");
        waitFor(scanner, UseCouponFragment.class);
        waitForText(scanner, R.id.btnUseCoupon, R.string.use_coupon_coupon_status_used);
        // Clicking on a used coupon is part of the check: the loop at the end proves that no
        // redeem was recorded for any of these scans.
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();

        scanner = openScanner(main);
        scan(scanner, "#4#1001#11-EXPIRED1");
        waitFor(scanner, UseCouponErrorFragment.class);
        // An expired coupon leads to the error screen, whose details must carry the inactive
        // message.
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_error);
        assertEquals(app.getString(R.string.use_coupon_coupon_status_inactive_message),
                this.<TextView>shown(scanner, R.id.tvErrorDetails).getText().toString());

        scanner = openScanner(main);
        scan(scanner, "#4#1001#13-OTHERLOC");
        waitFor(scanner, UseCouponErrorFragment.class);
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_wrong_location);
        // For another location's coupon, the details must name that location.
        assertTrue(this.<TextView>shown(scanner, R.id.tvErrorDetails).getText().toString().contains("Bistro Port"));

        // An unknown code's status is looked up again with the scanned guest and code.
        int operations = server.state().couponOperations().size();
        scanner = openScanner(main);
        scan(scanner, "#4#1001#99-NOSUCH1");
        waitFor(scanner, UseCouponErrorFragment.class);
        // The unknown code must add exactly two coupon operations; the last one is the repeated
        // status lookup and must carry the scanned code.
        waitUntil("the status lookup", () -> server.state().couponOperations().size() == operations + 2);
        List<JsonObject> lookups = server.state().couponOperations();
        assertEquals("99-NOSUCH1", lookups.get(lookups.size() - 1).get("VoucherCode").getAsString());

        // Covers every operation recorded across all the scans in this test: none of them may be a
        // redeem.
        for (JsonObject op : server.state().couponOperations())
            assertFalse(op.toString(), "redeem".equals(op.get("Operation").getAsString()));
    }

    /** A partly used coupon takes no more than is left; part of it is redeemed and the rest shown. */
    @Test
    public void partialRedeemTakesNoMoreThanIsLeft() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity scanner = openScanner(main);
        EditText partial = scanPartialCoupon(scanner);

        partial.setText("80");
        // 80 is more than the 60 left, so the field must not keep that text.
        assertFalse(partial.getText().toString().equals("80"));
        // Whatever the field holds after that refusal, this click must not redeem: the checks
        // below allow exactly one redeem, the 25, which leaves 60 − 25 = 35.
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();

        partial.setText("25");
        top(scanner).findViewById(R.id.btnUseCoupon).performClick();
        waitForText(scanner, R.id.tvCouponStatus, R.string.use_coupon_coupon_status_success);
        // The code view must start with the remaining 35.0, matching the server state checked
        // next.
        assertTrue(((TextView) top(scanner).findViewById(R.id.tvCouponCodeContent)).getText().toString().startsWith("35.0"));
        assertEquals(35.0, server.state().couponRemaining("12-PARTIAL1"), 0.001);
        assertEquals(1, server.state().couponOperations().stream()
                .filter(o -> "redeem".equals(o.get("Operation").getAsString())).count());
    }

    // ------------------------------------------------------------------ helpers

    private ApplicationActivity openScanner(MainScreenActivity main) {
        // The scan tile on the main screen starts a new ApplicationActivity each time.
        main.findViewById(R.id.cvScan).performClick();
        return next(ApplicationActivity.class);
    }

    /** Types the code into the scanner's field and submits it as the keyboard's GO key does. */
    private void scan(ApplicationActivity scanner, String code) {
        EditText input = shown(scanner, R.id.etScanInput);
        input.setText(code);
        // onEditorAction runs the field's editor-action handling as if GO had been pressed on the
        // keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Fires the drawer item without waiting; callers then call next for the activity it starts.
     */
    private void drawer(MainScreenActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    private Dialog latestDialog() {
        // ShadowDialog keeps the most recently created dialog; also requiring isShowing means the
        // test waits for one that is actually on screen.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Scans the partly used 12-PARTIAL1 and returns its partial-value field once it offers the 60 left. */
    private EditText scanPartialCoupon(ApplicationActivity scanner) {
        scan(scanner, "#4#1001#12-PARTIAL1");
        waitFor(scanner, UseCouponFragment.class);
        EditText partial = shown(scanner, R.id.etPartialValue);
        // The field is prefilled with the remaining value; 60.0 is what the server state leaves on
        // this coupon before the test.
        waitUntil("remaining value offered", () -> partial.getText().toString().equals("60.0"));
        return partial;
    }

    /**
     * Looks the view up in the top fragment on every check, so the wait keeps working while the
     * screen switches fragments. It ends only once the view is a shown TextView whose text equals
     * the resource string.
     */
    private void waitForText(ApplicationActivity activity, int viewId, int stringId) {
        String expected = app.getString(stringId);
        waitUntil(app.getResources().getResourceEntryName(viewId) + " = " + expected, () -> {
            View v = top(activity).findViewById(viewId);
            return v instanceof TextView && v.isShown() && expected.contentEquals(((TextView) v).getText());
        });
    }

    /**
     * Overload for a view tree outside the top fragment, such as a dialog's view. It checks
     * neither type nor visibility before the cast, so the id must name a TextView inside root.
     */
    private void waitForText(View root, int viewId, int stringId) {
        String expected = app.getString(stringId);
        waitUntil(app.getResources().getResourceEntryName(viewId) + " = " + expected,
                () -> expected.contentEquals(((TextView) root.findViewById(viewId)).getText()));
    }
}
