/*
 * Drives six bill screens from their Distributor Home tile through the operator list to the form,
 * using BillPaymentTest's helpers. Each tile test records the balance first, checks the empty-form
 * error and pins the chosen operator. It then fetches or picks the amount and pays, with paid()
 * checking the debit at that screen's rate. Two more tests check that a form opened with no
 * operator returns to its list, and that operator lists recreated mid-load close their progress
 * window.
 */
package com.cynero;

import static com.cynero.BillPaymentTest.USER;
import static com.cynero.BillPaymentTest.PIN;
import static com.cynero.BillPaymentTest.balance;
import static com.cynero.BillPaymentTest.paid;
import static com.cynero.BillPaymentTest.pick;
import static com.cynero.BillPaymentTest.press;
import static com.cynero.BillPaymentTest.tile;
import static com.cynero.BillPaymentTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The landline, insurance, loan EMI, FASTag, gas cylinder and DTH connection screens, each from its Home tile (Distributor grid) to the debit. */
public class MoreBillPaymentsTest extends AppTest {

    /** Fetches the bill of the form, checks a number the stand-in does not know first, and closes the bill dialog. */
    static String fetch(Activity form, int numberId, String unknown, String known) {
        // The unknown number goes first: its rejection dialog must start with "Sorry" and be
        // closed with positiveBtn before the known number is fetched.
        type(form, numberId, unknown);
        click(form, R.id.btnbillfetch);
        assertTrue(waitForDialog("No bill found for number " + unknown).contains("Sorry"));
        press(R.id.positiveBtn);
        type(form, numberId, known);
        click(form, R.id.btnbillfetch);
        // The bill dialog is found by its "Bill Number : BN" text and closed with btn. Its text is
        // returned so callers can match it against the fields the fetch filled.
        String bill = waitForDialog("Bill Number : BN");
        press(R.id.btn);
        return bill;
    }

    static void payFetched(Activity form, double before, double rate) throws Exception {
        // The amount is read before paying because the fetch is what filled it.
        String amount = value(form, R.id.input_amount);
        // More than one character is required, so a blank name field left by a failed fetch fails
        // here.
        assertTrue(fetchedName(form).length() > 1);
        click(form, R.id.btnrecharge);
        // paid() gets the pre-test balance, the fetched amount and the per-screen rate, which is
        // 1.00 for landline, 0.50 for insurance and 0.40 for loan.
        paid(form, before, Double.parseDouble(amount), rate);
    }

    /** Paying with the form still empty shows the form's first field error. */
    static void emptyFormSays(Activity form, int error) {
        click(form, R.id.btnrecharge);
        // The expected text comes from the resource rather than a literal, so the check holds
        // whatever language the resources resolve to.
        assertEquals(form.getString(error), ShadowToast.getTextOfLatestToast());
    }

    static String fetchedName(Activity form) {
        return value(form, R.id.input_custname);
    }

    @Test
    public void landlineBillIsFetchedAndPaid() throws Exception {
        double before = balance(USER, PIN);
        // Row 1 of the operator list is opened, and the next line pins which operator that row is.
        Activity form = pick(tile(10, ActivityLandlineOperator.class), 1, ActivityLandline.class);
        assertEquals("BSNL Landline", value(form, R.id.input_op));
        emptyFormSays(form, R.string.err_msg_customerid);
        type(form, R.id.input_landlinenumber, "0112345678");
        type(form, R.id.input_custmobno, "9876543210");
        // "12" is a number the backend rejects, and the second number is one it holds a bill for.
        String bill = fetch(form, R.id.input_prepaidnumber, "12", "LL556677");
        // The bill dialog must show the same amount the fetch wrote into the amount field.
        assertTrue(bill.contains(value(form, R.id.input_amount)));
        payFetched(form, before, 1.00);
    }

    @Test
    public void insurancePremiumIsFetchedAndPaid() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(15, ActivityInsuranceOperator.class), 0, ActivityInsuarance.class);
        assertEquals("LIC of India", value(form, R.id.input_op));
        emptyFormSays(form, R.string.err_msg_acount_number);
        type(form, R.id.input_custmobno, "9876543210");
        type(form, R.id.input_custemail, "ravi@example.com");
        type(form, R.id.input_newusrbod, "1985-04-12");
        String bill = fetch(form, R.id.input_prepaidnumber, "12", "POL4455667");
        // For insurance, the bill text must carry the customer name the fetch wrote into the form.
        assertTrue(bill.contains(fetchedName(form)));
        payFetched(form, before, 0.50);
    }

    @Test
    public void loanEmiIsFetchedAndPaid() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(14, ActivityLoanemiOperator.class), 0, ActivityLoanemi.class);
        assertEquals("Bajaj Finance", value(form, R.id.input_op));
        emptyFormSays(form, R.string.err_msg_acount_number);
        type(form, R.id.input_custmobno, "9876543210");
        fetch(form, R.id.input_prepaidnumber, "12", "LAN998877");
        payFetched(form, before, 0.40);
    }

    @Test
    public void fastagIsFetchedAndRecharged() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(20, ActivityFastagOperator.class), 0, ActivityFastag.class);
        assertEquals("ICICI Bank FASTag", value(form, R.id.input_op));
        emptyFormSays(form, R.string.err_msg_fastag_number);
        type(form, R.id.input_custmobno, "9876543210");
        // The bill shows the fetched amount after a rupee sign and a space.
        assertTrue(fetch(form, R.id.input_prepaidnumber, "MH-12", "MH12AB1234").contains("\u20B9 " + value(form, R.id.input_amount)));
        payFetched(form, before, 0.20);
    }

    @Test
    public void gasCylinderIsFetchedAndBooked() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(17, ActivityGasbookOperator.class), 2, ActivityGASBooking.class);
        assertEquals("Indane Gas", value(form, R.id.input_op));
        emptyFormSays(form, R.string.err_msg_cust_numberp);
        type(form, R.id.input_custmobno, "9876543210");
        // Gas booking fetches by the customer mobile alone, so there is no unknown-number step.
        click(form, R.id.btnbillfetch);
        assertTrue(waitForDialog("Bill Number : BN").contains(fetchedName(form)));
        press(R.id.btn);
        payFetched(form, before, 0.50);
    }

    @Test
    public void dthConnectionPlanIsBooked() throws Exception {
        double before = balance(USER, PIN);
        Activity form = pick(tile(21, ActivityDthbookOperator.class), 1, ActivityDthbooking.class);
        assertEquals("Dish TV Connection", value(form, R.id.input_op));
        emptyFormSays(form, R.string.browseplan);
        ListView plans = form.findViewById(R.id.ListViewdthtoll);
        // Polls until the adapter is set and holds exactly two plans; row 1 is used next.
        waitFor("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 2);
        // The row view is built directly from the adapter, and clicking its linearLayout1 selects
        // that plan, which the next check confirms by its 1490 price.
        View plan = plans.getAdapter().getView(1, null, plans);
        plan.findViewById(R.id.linearLayout1).performClick();
        assertTrue(value(form, R.id.txtselectedplan).contains("1490"));
        type(form, R.id.input_custmobno, "9876543210");
        type(form, R.id.input_custname, "Ravi Kumar");
        type(form, R.id.input_address, "12 MG Road, Pune");
        type(form, R.id.input_pincode, "411001");
        click(form, R.id.btnrecharge);
        // The confirm dialog must carry the description of the same plan row that was clicked.
        assertTrue(dialogText().contains(((TextView) plan.findViewById(R.id.textdesc)).getText()));
        // 1490 is the selected plan's price, debited at rate 2.00.
        paid(form, before, 1490, 2.00);
    }

    @Test
    public void dthConnectionWithNoOperatorChosenReturnsToTheListWithoutLoadingPlans() {
        loggedIn(USER, PIN, "Distributor");
        Activity form = open(ActivityDthbooking.class);
        // No operator was chosen beforehand, so opening the form starts the operator list instead.
        assertEquals(ActivityDthbookOperator.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // No dialog at all shows that plan loading never began on the abandoned form.
        assertNull("the closed form still loaded its plans", ShadowDialog.getLatestDialog());
    }

    /** The screen is turned (destroyed and made anew) while its operator list is still loading. */
    @Test
    public void operatorListsTurnedWhileLoadingLeaveNoProgressWindow() {
        loggedIn(USER, PIN, "Distributor");
        // The cached fastag and insurance lists are emptied, so those screens cannot reuse lists
        // left by earlier tests and must show their loading window.
        AppUtils.operatorlistfastag.clear();
        AppUtils.operatorlistinsurance.clear();
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask background work is held until runAll, so every screen is still loading when it
        // is recreated.
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (Class<? extends Activity> list : List.of(ActivityMobileOperator.class, ActivityFastagOperator.class, ActivityInsuranceOperator.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(list).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // recreate() destroys the activity and builds a new one, and the old activity's
            // progress dialog must close with it.
            screen.recreate();
            assertFalse(list.getSimpleName() + " left its progress window", loading.isShowing());
        }
        // The held loads now finish and the main looper is drained, so their late results are
        // delivered and nothing stays queued for the next test.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }
}
