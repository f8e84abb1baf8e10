/*
 * Recharge and bill flows as the seeded Agent. proceed() goes from a Home tile by grid position
 * through the operator list to the Proceed screen, while chosen() skips the list by writing the
 * operatorpospref row it would leave. The prepaid test follows a browsed plan to the debit, the
 * balance check and Home's last transactions. Others cover DTH lookup, postpaid fetch, a missing
 * operator and refusals. get() calls backend URLs directly with the Agent's login.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTest {

    /**
     * Seeded Agent login, also used by LanguageSwitchTest.
     */
    static final String AGENT = "9800000004", PIN = "agent1234";

    /** Home as the seeded Agent → the tile → the operator row → the Proceed screen. */
    static Activity proceed(int tile, Class<? extends Activity> list, int row, Class<? extends Activity> screen) {
        loggedIn(AGENT, PIN, "Agent");
        ActivityHome home = open(ActivityHome.class);
        ((GridView) home.findViewById(R.id.gridviewtab)).performItemClick(null, tile, tile);
        // The latest dialog before the operator list opens is recorded. A newer one afterwards is
        // the list's loading dialog and is waited out; otherwise no load ran.
        Dialog homes = ShadowDialog.getLatestDialog();
        Activity operators = follow(home, list);
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != homes) waitFor("the operator list", () -> !loading.isShowing());
        ((ListView) operators.findViewById(R.id.gridviewmobile)).performItemClick(null, row, row);
        return follow(operators, screen);
    }

    static JSONObject get(String url) throws Exception {
        // The <usnm> and <pass> placeholders are filled with the Agent login before the GET.
        return new JSONObject(CustomHttpClient.executeHttpGet(url.replace("<usnm>", AGENT).replace("<pass>", PIN)));
    }

    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String shown(Activity a, int id) {
        return text(a.findViewById(id));
    }

    @Test
    public void prepaidRechargeOfABrowsedPlanDebitsAndLeadsHomesLastTransactions() throws Exception {
        double before = get(AppUtils.BALANCE_URL).getDouble("Balance");
        Activity screen = proceed(1, ActivityMobileOperator.class, 0, ActivityMobileOperatorProceed.class);
        assertEquals("Airtel\n", shown(screen, R.id.input_op));

        click(screen, R.id.btnextra);
        waitForDialog("Browse plans : Airtel");
        ListView plans = ShadowDialog.getLatestDialog().findViewById(R.id.listplans);
        int i = 0;
        while (!((ModelPlanSub) plans.getAdapter().getItem(i)).getAmount().equals("179")) i++;
        plans.performItemClick(null, i, i);
        // Picking a plan writes its amount into the amount field.
        assertEquals("179\n", shown(screen, R.id.input_amount));

        type(screen, R.id.input_prepaidnumber, "9876500001");
        click(screen, R.id.btnrecharge);
        assertTrue(dialogText().contains("Recharge of Airtel\n9876500001\n₹ 179"));
        dialogClick(R.id.btncontinue);
        String result = waitForDialog("Success");

        // Entry 0 of "data" must be the recharge just made, identified by its mobile number and
        // the "RA" code.
        JSONObject last = get(AppUtils.LAST10_URL).getJSONArray("data").getJSONObject(0);
        assertEquals("9876500001", last.getString("mobile"));
        assertEquals("RA", last.getString("mcode"));
        double after = get(AppUtils.BALANCE_URL).getDouble("Balance");
        // The balance falls by 179 less that transaction's commission. For example, 1000 with a
        // 3.58 commission gives 824.58.
        assertEquals(before - 179 + last.getDouble("commission"), after, 0.001);
        // Locale.US formats the new balance with a period and two decimals, as the result dialog
        // shows it.
        assertTrue(result, result.contains(String.format(java.util.Locale.US, "%.2f", after)));

        dialogClick(R.id.positiveBtn);
        Activity home = follow(screen, ActivityHome.class);
        RecyclerView recent = home.findViewById(R.id.recycler_view);
        waitFor("the last transactions", () -> recent.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = recent.getAdapter();
        // The row is created and bound by hand, so its text can be read without laying out the
        // RecyclerView.
        RecyclerView.ViewHolder first = adapter.createViewHolder(recent, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        assertTrue(text(first.itemView).contains("9876500001"));
    }

    /** The state an operator list leaves after a tap on the given row. */
    static <T extends Activity> T chosen(Class<T> screen, int row) {
        loggedIn(AGENT, PIN, "Agent");
        // commit() writes synchronously, so the screen sees the row as soon as it is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("operatorpospref", row).commit();
        return open(screen);
    }

    static Activity airtel() {
        return chosen(ActivityMobileOperatorProceed.class, 0);
    }

    @Test
    public void withoutAnOperatorTheScreenReturnsToItsList() {
        // Row -1 stands for no operator chosen, so the screen must finish and start the DTH list.
        Activity screen = chosen(ActivityDTHOperatorProceed.class, -1);
        assertTrue(screen.isFinishing());
        follow(screen, ActivityDTHOperator.class);
    }

    @Test
    public void anUnknownDthCustomerIdShowsTheServersMessage() {
        Activity screen = chosen(ActivityDTHOperatorProceed.class, 0);
        type(screen, R.id.input_prepaidnumber, "12");
        click(screen, R.id.btnextra);
        assertTrue(waitForDialog("Invalid customer id: 12").startsWith("Sorry"));
        // A failed lookup must leave the info area empty.
        assertEquals("", shown(screen, R.id.linlayinfo));
    }

    @Test
    public void amountAboveTheBalanceIsRefusedWithTheServersMessage() {
        Activity screen = airtel();
        type(screen, R.id.input_prepaidnumber, "9876500002");
        // An amount far above the balance gets through the form, and the server's refusal is shown
        // after Continue.
        type(screen, R.id.input_amount, "999999");
        click(screen, R.id.btnrecharge);
        dialogClick(R.id.btncontinue);
        String result = waitForDialog("Insufficient balance");
        assertTrue(result, result.startsWith("Failed !!"));
    }

    @Test
    public void emptyNumberShowsTheScreensError() {
        Activity screen = airtel();
        type(screen, R.id.input_amount, "10");
        click(screen, R.id.btnrecharge);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorprepaidNumber).getVisibility());
        // The inline error replaces any dialog, so no dialog text is present.
        assertEquals("", dialogText());
    }

    @Test
    public void dthRechargeShowsTheCustomersNameBeforePaying() {
        // Grid position 2 opens the DTH list, and row 4 is the operator checked next.
        Activity screen = proceed(2, ActivityDTHOperator.class, 4, ActivityDTHOperatorProceed.class);
        assertEquals("TATASKY DTH\n", shown(screen, R.id.input_op));
        type(screen, R.id.input_prepaidnumber, "3001234567");
        click(screen, R.id.btnextra);
        waitFor("the customer info", () -> shown(screen, R.id.linlayinfo).length() > 0);
        // (?s) lets .* span lines. The name must be two words, followed by the plan line and
        // anything after.
        assertTrue(shown(screen, R.id.textinfo).matches("(?s)Customer Name : \\w+ \\w+\nPlan : Hindi Smart Pack\n.*"));
        // The lookup also fills the amount with the plan's price.
        assertEquals("300\n", shown(screen, R.id.input_amount));

        click(screen, R.id.btnrecharge);
        dialogClick(R.id.btncontinue);
        assertTrue(waitForDialog("Success").contains("Rs 300.00 for 3001234567 (TATASKY DTH) successful"));
    }

    @Test
    public void postpaidBillIsFetchedIntoTheAmountAndPaid() {
        Activity screen = proceed(3, ActivityPostpaidOperator.class, 0, ActivityPostpaidOperatorProceed.class);
        click(screen, R.id.btnextra);
        // Fetching with an empty number shows err_msg_number inline instead of calling the server.
        assertEquals(screen.getString(R.string.err_msg_number) + "\n", shown(screen, R.id.errorprepaidNumber));
        type(screen, R.id.input_prepaidnumber, "9876500003");
        click(screen, R.id.btnextra);
        // Read-back text ends in a newline, as the "179\n" check shows, so a length above one
        // means the fetch wrote an amount.
        waitFor("the bill", () -> shown(screen, R.id.input_amount).length() > 1);
        // trim() drops that trailing newline before the amount is matched in the info and result
        // text.
        String amount = shown(screen, R.id.input_amount).trim();
        assertTrue(shown(screen, R.id.textinfo).contains("Bill Amount : ₹ " + amount));

        click(screen, R.id.btnrecharge);
        dialogClick(R.id.btncontinue);
        assertTrue(waitForDialog("Success").contains("Rs " + amount + " for 9876500003 (Airtel Postpaid) successful"));
    }
}
