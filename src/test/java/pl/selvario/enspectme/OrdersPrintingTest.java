/*
 * Exercises sold coupons, orders and the choice of printer end to end against the fake server.
 * Tests sign in, open a list through the drawer, widen its date filter from today to the last
 * seven days, and then act on rows through their long-press dialogs. Results are checked in the
 * print jobs the server records, the saved printer and server configuration, the download folder
 * and the texts the screens show. The step helpers at the bottom must run in the order the screens
 * appear, because each waits for the fragment the step before it opens; openSoldCouponsOfLastWeek
 * and openOrdersOfLastWeek bundle that navigation.
 */
package pl.selvario.enspectme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pl.selvario.enspectme.app.R;
import pl.selvario.enspectme.app.manager.SharedPreferencesManager;
import pl.selvario.enspectme.app.ui.view.main.ApplicationActivity;
import pl.selvario.enspectme.app.ui.view.main.MainScreenActivity;
import pl.selvario.enspectme.app.ui.view.main.order_details.OrderDetailsFragment;
import pl.selvario.enspectme.app.ui.view.main.orders_list.OrdersListFiltersFragment;
import pl.selvario.enspectme.app.ui.view.main.orders_list.OrdersListFragment;
import pl.selvario.enspectme.app.ui.view.main.printers.PrintersFragment;
import pl.selvario.enspectme.app.ui.view.main.settings.SettingsFragment;
import pl.selvario.enspectme.app.ui.view.main.soldCouponHistory.SoldCouponHistoryFragment;
import pl.selvario.enspectme.app.ui.view.main.soldCoupons.SoldCouponsFragment;
import pl.selvario.enspectme.app.ui.view.main.soldCoupons.SoldCouponsSettingsFragment;
import pl.selvario.enspectme.app.util.FileUtils;
import pl.selvario.enspectme.domain.methods.response.ServersModel;
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils;

/** Sold coupons and printing, orders, their files and QR codes, choosing a printer. */
public class OrdersPrintingTest extends AppTestBase {

    /** Position of "last 7 days" in the date spinners of both filter screens. */
    private static final int LAST_7_DAYS = 2;

    @Test
    public void soldCouponPrintsOnTheChosenPrinter() {
        MainScreenActivity main = signIn("A1B2");
        ApplicationActivity a = openSoldCouponsOfLastWeek(main);

        // No printer chosen yet: the print rows are dimmed and refuse taps, printer setup is offered.
        ViewGroup items = soldCouponDialog(a, 0);
        // The dialog has three rows, two that print and one for printer setup; with no default
        // printer only the setup row at index 2 is enabled.
        assertEquals(3, items.getChildCount());
        assertFalse(items.getChildAt(0).isEnabled());
        assertFalse(items.getChildAt(0).isClickable());
        // The dimmed alpha of 0.2 is compared with a 0.01 tolerance because it is a float.
        assertEquals(0.2f, items.getChildAt(0).findViewById(R.id.tvItem).getAlpha(), 0.01f);
        assertFalse(items.getChildAt(1).isEnabled());
        assertTrue(items.getChildAt(2).isEnabled());
        items.getChildAt(2).performClick();

        waitFor(a, PrintersFragment.class);
        // Position 1 of the printer list is the kitchen printer, so its id 9002 is what ends up
        // stored as the default.
        chooseDefaultPrinter(a, 1);
        assertEquals("Kitchen printer", printerNames(a).get(1));
        assertEquals(9002, new SharedPrefsUtils().readPrinter(app).getPrinterId());

        // Going back returns to the sold coupons, and a fresh dialog is opened so its rows reflect
        // the printer just saved.
        a.onBackPressed();
        waitFor(a, SoldCouponsFragment.class);
        items = soldCouponDialog(a, 0);
        assertTrue(items.getChildAt(0).isEnabled());
        items.getChildAt(0).performClick();

        // Printing happens asynchronously, so the test waits for the server to record a job, then
        // checks that it targets printer 9002 with template 1 and carries the coupon's QR
        // replacement.
        waitUntil("print job", () -> !server.state().printJobs().isEmpty());
        JsonObject job = server.state().printJobs().get(0);
        assertEquals("job", job.get("Kind").getAsString());
        assertEquals(9002, job.get("PrinterID").getAsInt());
        assertEquals(1, job.get("TemplateID").getAsInt());
        JsonObject qr = job.getAsJsonArray("TemplateReplacements").get(0).getAsJsonObject();
        assertEquals("#qrcode#", qr.get("ReplacementName").getAsString());
        assertEquals("#04#0#GIFT-0001", qr.get("ReplacementValue").getAsString());
    }

    @Test
    public void printerChosenInSettingsPrintsTheWholeOrder() {
        MainScreenActivity main = signIn("A1B2");
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        ApplicationActivity settings = next(ApplicationActivity.class);
        waitFor(settings, SettingsFragment.class);
        // Leaving the printers before their list arrives: the late answer reaches no screen.
        whileAnswersAreHeld(() -> {
            shown(settings, R.id.tvPrinters).performClick();
            waitFor(settings, PrintersFragment.class);
            settings.onBackPressed();
            waitFor(settings, SettingsFragment.class);
        });
        // Opened again after the aborted visit, the printers screen must show its list normally.
        shown(settings, R.id.tvPrinters).performClick();
        waitFor(settings, PrintersFragment.class);
        // The deleted printer 9003 is not offered.
        assertEquals(List.of("Bar printer", "Kitchen printer"), printerNames(settings));
        // Position 0 is the bar printer, so the saved default becomes 9001.
        chooseDefaultPrinter(settings, 0);
        assertEquals(9001, new SharedPrefsUtils().readPrinter(app).getPrinterId());

        ApplicationActivity a = openSoldCouponsOfLastWeek(main);
        // Row 1 is 12-PARTIAL1, sold on accounting note AN/2024/0042 at the headquarter location.
        ViewGroup items = soldCouponDialog(a, 1);
        assertTrue(items.getChildAt(1).isEnabled());
        // Row 1 of this dialog prints the whole order; exactly one job is expected, on printer
        // 9001, with 12-PARTIAL1 in its QR value.
        items.getChildAt(1).performClick();

        waitUntil("print job", () -> !server.state().printJobs().isEmpty());
        List<JsonObject> jobs = server.state().printJobs();
        assertEquals(1, jobs.size());
        assertEquals(9001, jobs.get(0).get("PrinterID").getAsInt());
        assertEquals("#04#1001#12-PARTIAL1", jobs.get(0).getAsJsonArray("TemplateReplacements").get(0)
                .getAsJsonObject().get("ReplacementValue").getAsString());
    }

    @Test
    public void ordersAreFilteredByPaymentDateAndDocuments() {
        ApplicationActivity a = openOrders(signIn("A1B2"));
        // The default filter is today, and no order was paid today.
        assertEquals(null, ((RecyclerView) top(a).findViewById(R.id.rvOrders)).getAdapter());

        filterOrdersToLastWeek(a);
        // 5102 (paid yesterday) and 5101 (3 days ago), each under its day header; 5103 (45 days ago) is left out.
        assertEquals(List.of("ORD/2024/5102", "ORD/2024/5101"), orderNumbers(a));

        a.findViewById(R.id.ivFilter).performClick();
        waitFor(a, OrdersListFiltersFragment.class);
        Spinner documents = shown(a, R.id.spinnerIssuedDocuments);
        // The wait below makes sure the document filter is stored in the preferences before the
        // list is shown again.
        documents.setSelection(1); // invoice
        waitUntil("document filter saved", () -> new SharedPreferencesManager(app).getOrderFilterIssuedDocuments() == 1);
        a.onBackPressed();
        waitFor(a, OrdersListFragment.class);
        // Of the two orders left by the date filter, only 5101 remains once the invoice filter
        // applies.
        assertEquals(List.of("ORD/2024/5101"), orderNumbers(a));
    }

    @Test
    public void orderInvoiceIsSavedAsAFile() throws Exception {
        ApplicationActivity a = openOrdersOfLastWeek(signIn("A1B2"));
        // Position 3 is 5101 because day headers are interleaved with the orders: header, 5102,
        // header, 5101.
        ViewGroup items = orderDialog(a, 3); // 5101, the one with an invoice
        // print all QR codes, printer setup, accounting note, invoice
        assertEquals(4, items.getChildCount());
        assertTrue(items.getChildAt(3).isEnabled());
        items.getChildAt(3).performClick();

        // Retrofit's callback runs on OkHttp's thread off Android, so only the saved file is awaited here
        // (opening it touches the views, which needs the main thread a device would give).
        byte[] expected = Base64.getDecoder().decode(server.state().world().getAsJsonObject("files")
                .getAsJsonObject("doc-invoice-1").get("Base64").getAsString());
        // The file is named after the document with a .pdf suffix in the app's download folder.
        File file = new File(FileUtils.INSTANCE.getDownloadDir(app), "doc-invoice-1.pdf");
        // Waiting until the length matches avoids reading a file that is still being written, and
        // the bytes are then compared in full.
        waitUntil("invoice saved", () -> file.length() == expected.length);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void qrCodesOfAnOrderArePrinted() {
        ApplicationActivity a = openOrdersOfLastWeek(signIn("A1B2"));
        ViewGroup items = orderDialog(a, 3);
        // Row 0 prints all QR codes of the order; the job is of kind qr and names the order's id
        // 5101 with object type "1".
        items.getChildAt(0).performClick();

        waitUntil("QR codes printed", () -> !server.state().printJobs().isEmpty());
        JsonObject job = server.state().printJobs().get(0);
        assertEquals("qr", job.get("Kind").getAsString());
        assertEquals(5101, job.get("ObjectId").getAsInt());
        assertEquals("1", job.get("ObjectType").getAsString());

        // Without a print API the tap is explained; once that is closed the list takes taps again.
        ServersModel servers = new SharedPrefsUtils().readServers(app);
        // Removing the eprintMeAPI entry from the saved servers takes the print API away for the
        // next tap.
        servers.getApi().remove("eprintMeAPI");
        new SharedPrefsUtils().saveServers(app, servers);
        orderDialog(a, 3).getChildAt(0).performClick();
        waitUntil("the explanation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // The list is disabled while the explanation is open and is enabled again after it is
        // cancelled; the job count stays at one, so the second tap printed nothing.
        waitUntil("the list enabled", () -> top(a).findViewById(R.id.rvOrders).isEnabled());
        assertEquals(1, server.state().printJobs().size());
    }

    /** The sold coupons' summary shows its total and date range, a coupon's history its generated date. */
    @Test
    public void soldCouponsSummaryAndHistoryShowTheirValues() {
        ApplicationActivity a = openSoldCouponsOfLastWeek(signIn("A1B2"));
        View stats = shown(a, R.id.purchases_statistic);
        // The range runs from seven days ago to today, both in yy/MM/dd, matching the last-7-days
        // filter.
        assertEquals(app.getString(R.string.purchases_statistics_date_range_value, day(-7, "yy/MM/dd"), day(0, "yy/MM/dd")),
                ((TextView) stats.findViewById(R.id.tvDateRange)).getText().toString());
        assertEquals(app.getString(R.string.s_slash, "375.0"), ((TextView) stats.findViewById(R.id.tvTotalValue)).getText().toString());

        row(a, R.id.rvPrizes, 1).performClick(); // 12-PARTIAL1, generated 6 days ago
        waitFor(a, SoldCouponHistoryFragment.class);
        // The generated date is six days back, printed as dd.MM.yyyy.
        assertEquals(app.getString(R.string.coupon_history_generated_date, day(-6, "dd.MM.yyyy")),
                this.<TextView>shown(a, R.id.tvCouponGeneratedDate).getText().toString());
    }

    @Test
    public void orderDetailsShowTheDeliveryAddressAndQuantities() {
        ApplicationActivity a = openOrdersOfLastWeek(signIn("A1B2"));
        // Position 3 is order 5101, counting the two day headers before it.
        row(a, R.id.rvOrders, 3).performClick(); // 5101
        waitFor(a, OrderDetailsFragment.class);
        // The address string is formatted from street, number, postal code and city in that order.
        assertEquals(app.getString(R.string.order_details_delivery_address, "Dluga", "5", "80-001", "Gdansk"),
                this.<TextView>shown(a, R.id.tvDeliveryAddress).getText().toString());
        View line = row(a, R.id.rvOrderDetailsLine, 0);
        assertEquals(app.getString(R.string.order_details_quantity, 1),
                ((TextView) line.findViewById(R.id.tvVoucherQuantity)).getText().toString());
        String vouchers = ((TextView) line.findViewById(R.id.tvVoucherLineItems)).getText().toString();
        // Only the end of the voucher text is checked, so any prefix the line puts before the code
        // does not matter.
        assertTrue(vouchers, vouchers.endsWith("12-PARTIAL1"));
    }

    // ------------------------------------------------------------------ steps

    private static String day(int offset, String pattern) {
        // Formats the date that lies a whole number of days from now, each day being 86,400,000
        // ms; for example -7 with yy/MM/dd gives the date seven days back in that pattern, using
        // the default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86_400_000L));
    }

    /** Drawer → sold coupons, filter → last 7 days → show results. */
    private ApplicationActivity openSoldCouponsOfLastWeek(MainScreenActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_coupon_sold, 0);
        // Choosing the sold coupons in the drawer starts a new ApplicationActivity that hosts
        // SoldCouponsFragment.
        ApplicationActivity a = next(ApplicationActivity.class);
        waitFor(a, SoldCouponsFragment.class);
        // The default filter is today, and no coupon was sold today.
        assertEquals("0", ((TextView) shown(a, R.id.purchases_statistic).findViewById(R.id.tvCoupons)).getText().toString());
        a.findViewById(R.id.ivFilter).performClick();
        waitFor(a, SoldCouponsSettingsFragment.class);
        // LAST_7_DAYS selects the spinner's third entry; the wait on the saved date type keeps the
        // show-results tap from running with the old filter.
        this.<Spinner>shown(a, R.id.dateSpinner).setSelection(LAST_7_DAYS);
        waitUntil("date filter saved", () -> new SharedPreferencesManager(app).getSoldFilterDateType() == 9);
        // This filter screen is left with its show-results button, and the list fragment is
        // awaited before its statistics are read.
        top(a).findViewById(R.id.btnShowResults).performClick();
        waitFor(a, SoldCouponsFragment.class);
        // GIFT-0001 and 12-PARTIAL1; 12-INACTIV1 waits for activation and is left out.
        View stats = shown(a, R.id.purchases_statistic);
        assertEquals("2", ((TextView) stats.findViewById(R.id.tvCoupons)).getText().toString());
        return a;
    }

    /** Long-presses the sold coupon and returns the rows of its dialog. */
    private ViewGroup soldCouponDialog(ApplicationActivity a, int position) {
        // The long press shows a DialogFragment tagged addTransaction; its llItems container holds
        // one child view per action, which callers index.
        row(a, R.id.rvPrizes, position).performLongClick();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("addTransaction");
        assertNotNull(dialog);
        return dialog.requireView().findViewById(R.id.llItems);
    }

    /** Drawer → orders; waits for the first list load. */
    private ApplicationActivity openOrders(MainScreenActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_orders_list, 0);
        ApplicationActivity a = next(ApplicationActivity.class);
        waitFor(a, OrdersListFragment.class);
        // The list counts as loaded only when a GetOrderList request is logged and the progress
        // bar is no longer visible; checking just one of these could read the list before the load
        // or during it.
        waitUntil("order list", () -> server.requestLog().toString().contains("GetOrderList")
                && a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return a;
    }

    /** Filter → last 7 days → back to the list. */
    private void filterOrdersToLastWeek(ApplicationActivity a) {
        a.findViewById(R.id.ivFilter).performClick();
        waitFor(a, OrdersListFiltersFragment.class);
        this.<Spinner>shown(a, R.id.dateSpinner).setSelection(LAST_7_DAYS);
        // The same wait on the saved filter value is used as for sold coupons, so the list is not
        // shown again before the filter is stored.
        waitUntil("date filter saved", () -> new SharedPreferencesManager(app).getOrderFilterDateType() == 9);
        // The orders filter is left with back, and the list fragment is awaited before anything
        // reads it.
        a.onBackPressed();
        waitFor(a, OrdersListFragment.class);
    }

    private ApplicationActivity openOrdersOfLastWeek(MainScreenActivity main) {
        ApplicationActivity a = openOrders(main);
        filterOrdersToLastWeek(a);
        return a;
    }

    /** Long-presses the order row and returns the rows of its dialog. */
    private ViewGroup orderDialog(ApplicationActivity a, int position) {
        row(a, R.id.rvOrders, position).performLongClick();
        // The order dialog uses the tag order, unlike the sold coupon dialog's addTransaction.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("order");
        assertNotNull(dialog);
        return dialog.requireView().findViewById(R.id.llItems);
    }

    /** Taps the printer row, "set as default" and "yes". */
    private void chooseDefaultPrinter(ApplicationActivity a, int position) {
        // The confirmation is a DialogFragment tagged printersDialog whose view can appear later
        // than the fragment itself, so both are awaited before tvYes is tapped.
        clickRow(a, R.id.rvPrinters, position);
        top(a).findViewById(R.id.btnSetDefault).performClick();
        waitUntil("confirmation", () -> a.getSupportFragmentManager().findFragmentByTag("printersDialog") != null
                && a.getSupportFragmentManager().findFragmentByTag("printersDialog").getView() != null);
        a.getSupportFragmentManager().findFragmentByTag("printersDialog").requireView().findViewById(R.id.tvYes).performClick();
        // This wait only checks that some printer was saved; callers assert which id it is.
        waitUntil("printer saved", () -> new SharedPrefsUtils().readPrinter(app) != null);
    }

    private List<String> printerNames(ApplicationActivity a) {
        RecyclerView list = shown(a, R.id.rvPrinters);
        // Waits for a non-empty adapter, then reads each position's printer name in adapter order.
        waitUntil("printers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(a, R.id.rvPrinters, i).findViewById(R.id.tvPrinterName)).getText().toString());
        }
        return names;
    }

    /** The order numbers the list shows, skipping the day headers. */
    private List<String> orderNumbers(ApplicationActivity a) {
        RecyclerView list = shown(a, R.id.rvOrders);
        waitUntil("orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Day header rows have no tvAccountingNote, so findViewById returns null for them and
            // they are skipped.
            TextView number = row(a, R.id.rvOrders, i).findViewById(R.id.tvAccountingNote);
            if (number != null) numbers.add(number.getText().toString());
        }
        return numbers;
    }
}
