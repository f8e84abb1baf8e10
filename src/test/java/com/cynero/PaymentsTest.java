/*
 * Wallet top-up, credit-card bill and product order flows, run mostly as the seeded distributor
 * against the backend over HTTP. tap() finds a Home tile by its label text, tile() follows the
 * screen it starts, and confirm() presses Continue on the confirm dialog. balance() reads
 * BALANCE_URL directly, so each test compares the account before and after, for example a 100
 * top-up debiting 100 less 0.50.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Wallet top-up, credit-card bill and product purchase, from Home, against the backend stand-in. */
public class PaymentsTest extends AppTest {
    /**
     * Seeded distributor login used by most tests here.
     */
    static final String DIST = "9800000003", DIST_PIN = "dist1234";

    static double balance(String user, String pin) throws Exception {
        // The <usnm> and <pass> placeholders are replaced with the login before the GET. The
        // "Balance" field is read as a string and parsed to a double.
        String url = AppUtils.BALANCE_URL.replace("<usnm>", user).replace("<pass>", pin);
        return Double.parseDouble(new JSONObject(CustomHttpClient.executeHttpGet(url)).getString("Balance"));
    }

    /** Taps the Home tile with the given label. */
    static void tap(ActivityHome home, int label) {
        GridView grid = home.findViewById(R.id.gridviewtab);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A newline is added in front and the label is wrapped in newlines, so only a whole
            // line matches. For example, "Wall" would not match a tile whose text line is
            // "Wallet".
            if (("\n" + text(grid.getAdapter().getView(i, null, grid))).contains("\n" + home.getString(label) + "\n")) {
                grid.performItemClick(null, i, i);
                // Idling the main looper lets whatever the click posted run before follow() looks
                // for the next screen.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails with the label in the current language when no tile matches.
        throw new AssertionError("no tile " + home.getString(label));
    }

    /** Opens Home, taps the tile and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T tile(int label, Class<T> screen) {
        ActivityHome home = open(ActivityHome.class);
        tap(home, label);
        // The cast is unchecked because follow returns a plain Activity.
        return (T) follow(home, screen);
    }

    /** Taps Continue on the confirm dialog and returns the dialog's text. */
    static String confirm() {
        // The dialog is taken before Continue is clicked, because the click can open a newer
        // dialog that getLatestDialog would then return instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = dialogText();
        dialog.findViewById(R.id.btncontinue).performClick();
        return shown;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void walletTopupMovesTheBalanceAndLeadsHome() throws Exception {
        loggedIn(DIST, DIST_PIN, "Distributor");
        double before = balance(DIST, DIST_PIN);
        Activity wallet = tile(R.string.paytmwallet, ActivityPaytmwallet.class);
        type(wallet, R.id.input_prepaidnumber, "9876543210");
        type(wallet, R.id.input_amount, "100");
        click(wallet, R.id.btnrecharge);
        assertTrue(confirm().contains("9876543210"));
        String shown = waitForDialog("Wallet top-up of Rs 100.00 for 9876543210");
        assertTrue(shown, shown.startsWith("Success !!"));
        // The balance falls by 100 less 0.50, so 1000.00 becomes 900.50. The 0.001 delta absorbs
        // double rounding.
        assertEquals(before - 100 + 0.50, balance(DIST, DIST_PIN), 0.001);
        // Acknowledging the success dialog must lead back to Home.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        follow(wallet, ActivityHome.class);
    }

    @Test
    public void walletTopupBeyondTheBalanceFailsAndKeepsIt() throws Exception {
        // This agent's balance is expected below 5000, so the top-up is refused.
        loggedIn("9800000005", "agent5678", "Agent");
        double before = balance("9800000005", "agent5678");
        Activity wallet = open(ActivityPaytmwallet.class);
        type(wallet, R.id.input_prepaidnumber, "9876543210");
        type(wallet, R.id.input_amount, "5000");
        click(wallet, R.id.btnrecharge);
        confirm();
        assertTrue(waitForDialog("Insufficient balance").startsWith("Failed !!"));
        // A refused top-up must leave both the balance and the typed amount unchanged.
        assertEquals(before, balance("9800000005", "agent5678"), 0.001);
        assertEquals("5000", ((TextView) wallet.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void creditCardBillMovesTheBalance() throws Exception {
        loggedIn(DIST, DIST_PIN, "Distributor");
        double before = balance(DIST, DIST_PIN);
        Activity card = tile(R.string.crcardpayment, ActivityCrcardpayment.class);
        type(card, R.id.input_cardnumber, "4111 1111 1111 1111");
        type(card, R.id.input_prepaidnumber, "9876543210");
        type(card, R.id.input_amount, "250");
        click(card, R.id.btnrecharge);
        confirm();
        // The card number appears in the result without the spaces that were typed.
        waitForDialog("Credit card payment of Rs 250.00 for 4111111111111111");
        // A 250 card bill debits 250 less 0.25.
        assertEquals(before - 250 + 0.25, balance(DIST, DIST_PIN), 0.001);
    }

    @Test
    public void anEmptyFieldShowsTheScreensError() {
        loggedIn(DIST, DIST_PIN, "Distributor");
        Activity wallet = open(ActivityPaytmwallet.class);
        type(wallet, R.id.input_prepaidnumber, "9876543210");
        click(wallet, R.id.btnrecharge);
        // With the number filled, the missing amount is the error reported; on the card form, the
        // amount is filled and the card number is the one missing.
        assertEquals(wallet.getString(R.string.invalidamount), toast());
        Activity card = open(ActivityCrcardpayment.class);
        type(card, R.id.input_prepaidnumber, "9876543210");
        type(card, R.id.input_amount, "250");
        click(card, R.id.btnrecharge);
        assertEquals(card.getString(R.string.err_msg_cardnumber), toast());
    }

    /** Opens the product list from Home and the product with the given name from it. */
    static ActivityProductOperator product(String name) {
        ActivityProductlist list = tile(R.string.productsell, ActivityProductlist.class);
        ListView rows = list.findViewById(R.id.gridviewmobile);
        // Polls until the product list has loaded at least one row.
        waitFor("the products", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            // A row matches when its text starts with the name and a newline, so a name that is
            // only a prefix of another does not match. The loop clicks every matching row and does
            // not stop early.
            if (text(row).startsWith(name + "\n")) row.findViewById(R.id.linlaymain).performClick();
        }
        return (ActivityProductOperator) follow(list, ActivityProductOperator.class);
    }

    @Test
    public void buyingAProductAboveItsMinimumMovesTheBalance() throws Exception {
        loggedIn(DIST, DIST_PIN, "Distributor");
        double before = balance(DIST, DIST_PIN);
        Activity buy = product("Paper Rolls");
        // The product screen must show a minimum quantity of 2.
        assertTrue(text(buy.getWindow().getDecorView()).contains("Min. Qty\n2"));
        click(buy, R.id.btnrecharge);
        // An empty quantity gives the qtysell toast.
        assertEquals(buy.getString(R.string.qtysell), toast());
        type(buy, R.id.input_amount, "1");
        click(buy, R.id.btnrecharge);
        // A quantity of 1, below the minimum, raises a second toast whose text is not checked,
        // only the toast count.
        assertEquals(2, ShadowToast.shownToastCount());
        type(buy, R.id.input_amount, "3");
        click(buy, R.id.btnrecharge);
        assertTrue(confirm().contains("Qty : 3"));
        // Three units come to 780.00, or 260 each, and the debit has nothing added back.
        waitForDialog("Order of Rs 780.00");
        assertEquals(before - 780, balance(DIST, DIST_PIN), 0.001);
    }

    @Test
    public void theProductScreensBackArrowReturnsToTheList() {
        loggedIn(DIST, DIST_PIN, "Distributor");
        Activity buy = product("Thermal Printer");
        click(buy, R.id.linlay_backoperator);
        follow(buy, ActivityProductlist.class);
        // The back arrow must leave operatorprefcode empty. The default "x" separates a missing
        // key from a stored empty value.
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(buy).getString("operatorprefcode", "x"));
    }
}
