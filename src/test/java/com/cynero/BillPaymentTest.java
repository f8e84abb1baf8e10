/*
 * Robolectric tests drive the bill-payment screens against the backend over HTTP. A Distributor
 * taps a Home grid tile, picks an operator row and fills the proceed form. The form then fetches
 * the bill, opens the confirmation with the recharge button and pays with the dialog's continue
 * button. The wallet balance is read straight from the backend before and after, so paid() can
 * check the net debit. A last case has an Agent ask for more than its balance, and checks that
 * nothing is debited and the form keeps its input.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bill payments from Home: pick an operator, fetch the bill, pay, and the balance drops. */
public class BillPaymentTest extends AppTest {
    /**
     * The Distributor whose balance paid() reads, so paid() only fits payments made while logged
     * in as this user.
     */
    static final String USER = "9800000003", PIN = "dist1234";

    /** The stand-in's wallet-1 balance of a user. */
    static double balance(String user, String pin) throws Exception {
        // Fills the two placeholders of the balance URL, makes a blocking GET and parses the
        // "Balance" field, which arrives as a string, into a double.
        return Double.parseDouble(new JSONObject(CustomHttpClient.executeHttpGet(AppUtils.BALANCE_URL
                .replaceAll("<usnm>", user).replaceAll("<pass>", pin))).getString("Balance"));
    }

    /** Logs the Distributor in, opens Home and clicks the tile at the index (Distributor grid). */
    static Activity tile(int index, Class<? extends Activity> next) {
        loggedIn(USER, PIN, "Distributor");
        ActivityHome home = open(ActivityHome.class);
        AdapterView<?> grid = home.findViewById(R.id.gridviewtab);
        // Passes no row view, only the position and id, so the index counts tiles in the
        // Distributor's own grid order.
        grid.performItemClick(null, index, index);
        return follow(home, next);
    }

    /** Picks the row of an operator list, by the list's item click or the row's own click. */
    static Activity pick(Activity list, int row, Class<? extends Activity> next) {
        ListView lv = list.findViewById(R.id.gridviewmobile);
        // The operator adapter fills in asynchronously, so the wait must see more than row items;
        // otherwise getView below would ask for a row that does not exist yet.
        waitFor("the operators", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
        // Binds a fresh row through the adapter instead of reading a laid-out child, so the row's
        // listeners can be found without a layout pass.
        View v = lv.getAdapter().getView(row, null, lv);
        View main = v.findViewById(R.id.linlaymain);
        // Some operator lists put the click on the row's main layout and others rely on the
        // ListView's item listener; trying the row first covers both.
        if (main.hasOnClickListeners()) main.performClick();
        else lv.performItemClick(v, row, row);
        return follow(list, next);
    }

    static void press(int id) {
        // Acts on whatever dialog was shown last, so the caller must have opened the right dialog
        // first; a missing id gives a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String value(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the pending payment, waits for success, checks the button goes Home and the net debit (amount less commission). */
    static void paid(Activity form, double before, double amount, double commissionPercent) throws Exception {
        // Expects the confirmation dialog opened by the caller's recharge click to be the latest
        // dialog.
        press(R.id.btncontinue);
        assertTrue(waitForDialog("Success !!").contains("successful"));
        press(R.id.positiveBtn);
        // getNextStartedActivity consumes the recorded intent, so the Success button must be the
        // last thing to start an activity before this check.
        assertEquals(ActivityHome.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Commission is rounded to whole cents: an amount of 1234.50 at 0.60 percent gives
        // round(740.7) = 741, then 7.41, so the expected balance is before − 1234.50 + 7.41.
        double commission = Math.round(amount * commissionPercent) / 100.0;
        // The 0.001 tolerance only absorbs floating-point error, so a commission off by one cent
        // fails.
        assertEquals(before - amount + commission, balance(USER, PIN), 0.001);
    }

    @Test
    public void electricityBillIsFetchedAndPaid() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(8, ActivityElectricityOperator.class), 4, ActivityElectricityOperatorProceed.class);
        // Index 4 is the fifth operator row, and the proceed form must show that operator's name.
        assertEquals("BESCOM - BENGALURU", value(form, R.id.input_op));
        // On this form an empty account number shows an inline error text; the gas form shows a
        // toast instead.
        click(form, R.id.btnrecharge);
        assertEquals(form.getString(R.string.custaccnoerror), text(form.findViewById(R.id.errorprepaidNumber)).trim());
        // A short account number makes the backend answer "no bill", which is dismissed before a
        // real number is tried.
        type(form, R.id.input_prepaidnumber, "12");
        type(form, R.id.input_elecustmob, "9876543210");
        click(form, R.id.btnbillfetch);
        assertTrue(waitForDialog("No bill found").contains("Sorry"));
        press(R.id.positiveBtn);
        type(form, R.id.input_prepaidnumber, "BB778899");
        click(form, R.id.btnbillfetch);
        // Bill fetch is asynchronous, and the amount section only becomes visible once the bill
        // arrives.
        waitFor("the bill", () -> form.findViewById(R.id.linlaybillamount).getVisibility() == View.VISIBLE);
        String amount = value(form, R.id.b_amt);
        // The fetched bill amount must already be copied into the editable amount field.
        assertEquals(amount, value(form, R.id.input_amount));
        assertTrue(value(form, R.id.bill_number).startsWith("Bill Number : BN"));
        // The electricity form is given a confirmation of the amount before recharging; the gas
        // flow does not fill it.
        type(form, R.id.input_conf, amount);
        click(form, R.id.btnrecharge);
        assertTrue(dialogText().contains("BB778899"));
        paid(form, before, Double.parseDouble(amount), 0.60);
    }

    @Test
    public void gasBillIsFetchedAndPaid() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(9, ActivityGASOperator.class), 4, ActivityGASOperatorProceed.class);
        assertEquals("Indraprastha Gas", value(form, R.id.input_op));
        click(form, R.id.btnrecharge);
        // Here the empty-number error arrives as a toast, unlike the inline text on the
        // electricity form.
        assertEquals(form.getString(R.string.consunoerror), ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_prepaidnumber, "IG-1");
        type(form, R.id.input_elecustmob, "9876543210");
        click(form, R.id.btnbillfetch);
        assertTrue(waitForDialog("No bill found for number IG-1").contains("Sorry"));
        press(R.id.positiveBtn);
        type(form, R.id.input_prepaidnumber, "IG445566");
        click(form, R.id.btnbillfetch);
        waitFor("the bill", () -> form.findViewById(R.id.linlaybillamount).getVisibility() == View.VISIBLE);
        String amount = value(form, R.id.b_amt);
        assertEquals(amount, value(form, R.id.input_amount));
        click(form, R.id.btnrecharge);
        assertTrue(dialogText().contains("Indraprastha Gas"));
        paid(form, before, Double.parseDouble(amount), 0.50);
    }

    @Test
    public void paymentAboveTheBalanceFailsAndDebitsNothing() throws Exception {
        loggedIn("9800000005", "agent5678", "Agent");
        double before = balance("9800000005", "agent5678");
        // Opens the gas operator list directly rather than through a Home tile, and takes its
        // first row.
        Activity form = pick(open(ActivityGASOperator.class), 0, ActivityGASOperatorProceed.class);
        type(form, R.id.input_prepaidnumber, "AG100200");
        type(form, R.id.input_elecustmob, "9876543210");
        // Asks for 100 more than the whole balance, so a balance of 250.5 becomes the text
        // "350.5".
        type(form, R.id.input_amount, String.valueOf(before + 100));
        click(form, R.id.btnrecharge);
        press(R.id.btncontinue);
        assertTrue(waitForDialog("Failed !!").contains("Insufficient balance"));
        // A failed payment must leave the balance untouched and keep the typed account number on
        // the form.
        assertEquals(before, balance("9800000005", "agent5678"), 0.001);
        assertEquals("AG100200", value(form, R.id.input_prepaidnumber));
    }
}
