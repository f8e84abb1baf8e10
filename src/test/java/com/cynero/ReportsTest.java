/*
 * Checks the Agent's own report screens and their failure paths against the backend: recharge,
 * bill, ledger, balance history, commission, transfer and the daily summary. Tests that need a
 * fresh record first make it with recharge or payBill. They then open the screen from its Home
 * tile, or directly with open after loggedIn, and read either the rows from shown and range or the
 * figures of the daily summary. Ranges are counted in days before today, so the expected rows
 * follow from how old the backend's records are, not from the calendar date of the run.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The Agent's own reports, each opened from Home (seeded records: see stubs/backend/seed.txt). */
public class ReportsTest extends ReportTestBase {

    /**
     * Login of the Agent whose own records every test here reads.
     */
    static final String AGENT = "9800000004", PIN = "agent1234";

    @Test
    public void rechargeReportShowsTodaysRechargesWithOneJustMade() throws Exception {
        recharge(AGENT, PIN, "9700000041", "12");
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.RECHREPORT_HOME, ActivityRechargeReport.class);
        String shown = String.join("\n", shown(screen));
        assertTrue(shown, shown.contains("Airtel - 9700000041\n₹ 12.00"));
        assertTrue(shown, shown.contains("Airtel - 9876543210\n₹ 49.00"));
        assertFalse(shown, shown.contains("9988776655"));
        // This number is one the Agent paid a bill for (the bill report test expects it there), so
        // it must stay out of the recharge list.
        assertFalse(shown, shown.contains("1122334455"));
    }

    @Test
    public void rechargeReportListsTheChosenRangeOnly() {
        loggedIn(AGENT, PIN, "Agent");
        // Opened without Home; loggedIn comes first, in the same order fromHome uses.
        Activity screen = open(ActivityRechargeReport.class);
        shown(screen);
        // From 13 to 6 days back there are two recharges, the DTH one listed before the Jio one.
        List<String> rows = range(screen, 13, 6);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).startsWith("TATASKY DTH - 1023456789\n₹ 300.00"));
        assertTrue(rows.get(1).startsWith("Jio - 9123456780\n₹ 239.00"));

        // A range from 100 to 90 days back has no rows; the no-records dialog that follows must
        // also contain the sorry message.
        assertEquals(0, range(screen, 100, 90).size());
        assertTrue(waitForDialog(str(R.string.report_none)).contains(str(R.string.err_msg_sorry)));
    }

    @Test
    public void anEmptyDateIsRefused() {
        loggedIn(AGENT, PIN, "Agent");
        Activity screen = open(ActivityLedgerReport.class);
        shown(screen);
        type(screen, R.id.edtfrmdt, "");
        click(screen, R.id.imagesearch);
        // An empty from date is refused with a toast, not a dialog, so the latest toast's text is
        // compared with the date error.
        assertEquals(str(R.string.err_msg_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        // The wrong pin is saved as the login, so the commission screen's first call fails on
        // opening and the server's message must appear in a dialog as it was sent.
        loggedIn(AGENT, "wrong", "Agent");
        open(ActivityMyCommission.class);
        waitForDialog("Invalid username or password");
    }

    @Test
    public void ledgerReportListsTheRangesEntriesOfTheWallet() {
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.LEDGERREPORT_HOME, ActivityLedgerReport.class);
        shown(screen);
        // From and to both 10 days back: one wallet credit of 3000.00, whose remark names the
        // sending Distributor's login.
        List<String> rows = range(screen, 10, 10);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Fund Received\n+ 3000.00"));
        assertTrue(rows.get(0), rows.get(0).contains("Fund received from 9800000003"));
    }

    @Test
    public void balanceHistoryStartsWithARechargeJustMade() throws Exception {
        // The balance returned in the recharge answer is kept to match the balance printed on the
        // newest history row.
        String balance = recharge(AGENT, PIN, "9700000042", "20").getString("balance");
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.TRANS_HISTORY, ActivityTransactionReport.class);
        List<String> rows = shown(screen);
        // The history screen lists ten rows. The recharge just made adds two of them, with the
        // commission credit first: 20.00 at the 2.50% Airtel rate the commission test expects
        // gives 0.50. The answer's balance therefore already includes that commission.
        assertEquals(10, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Commission\n+ 0.50"));
        assertTrue(rows.get(0), rows.get(0).contains("Balance ₹ " + balance));
        assertTrue(rows.get(1), rows.get(1).startsWith("Recharge\n- 20.00"));
        assertTrue(rows.get(1), rows.get(1).contains("Airtel 9700000042"));
    }

    @Test
    public void billReportShowsBillsOnlyWithOneJustPaid() throws Exception {
        payBill(AGENT, PIN, "TP55501", "321");
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.billpayreport, ActivityBillPaymentReport.class);
        // Bill rows use the same "Operator - number" then amount layout as recharge rows.
        String shown = String.join("\n", shown(screen));
        assertTrue(shown, shown.contains("Torrent Power - TP55501\n₹ 321.00"));
        assertTrue(shown, shown.contains("Torrent Power - 1122334455\n₹ 1250.00"));
        // A number the Agent recharged must not appear, since this list holds bills only.
        assertFalse(shown, shown.contains("9876543210"));
    }

    @Test
    public void commissionListsTheRatePerOperator() {
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.myCommission, ActivityMyCommission.class);
        String shown = String.join("\n", shown(screen));
        // Each commission row reads operator, the rate with two decimals and a percent sign, an
        // empty line, then the service in capitals.
        assertTrue(shown, shown.contains("Airtel\n2.50%\n\nPREPAID"));
        assertTrue(shown, shown.contains("Torrent Power\n0.60%\n\nELECTRICITY"));
    }

    @Test
    public void transferReportListsTheRangeAndARowOpensItsReceipt() {
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.transferreport, ActivityTransferReport.class);
        shown(screen);
        List<String> rows = range(screen, 9, 4);
        assertEquals(2, rows.size());
        // Rows read "beneficiary - mode" and then the amount; the 2500.00 NEFT transfer is listed
        // before the 5000.00 IMPS one.
        assertTrue(rows.get(0), rows.get(0).startsWith("Mohan Shah - NEFT\n₹ 2500.00"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Suresh Patel - IMPS\n₹ 5000.00"));

        // On the Agent's screen a tap on the row itself opens the receipt, here of row 0, with no
        // row view passed.
        list(screen).performItemClick(null, 0, 0);
        waitFor("the receipt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult) != null);
        WebView receipt = ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult);
        String html = Shadows.shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Name : Mohan Shah") && html.contains("30012345678") && html.contains("2500.00"));
    }

    @Test
    public void dailyReportAddsUpTheDayAndCountsARechargeJustMade() throws Exception {
        Activity screen = fromHome(AGENT, PIN, "Agent", R.string.DAILYREPORT_HOME, ActivityDailyReport.class);
        // The summary's figures are empty at first and figure reads empty as 0, so a non-zero
        // closing figure marks the first load as done.
        waitFor("the summary", () -> figure(screen, R.id.textttlclosing) != 0);
        // The recharge total is noted before a 30.00 recharge is made directly at the backend;
        // searching the same date again must raise it by exactly 30, within 0.001 because the
        // figures are parsed doubles.
        double before = figure(screen, R.id.textttlrecharge);
        recharge(AGENT, PIN, "9700000043", "30");
        click(screen, R.id.imagesearch);
        waitFor("the new summary", () -> Math.abs(figure(screen, R.id.textttlrecharge) - before - 30) < 0.001);
        // The day must balance: closing = opening + purchase − transfer − recharge + commission.
        // For example, opening 1000, purchase 500, transfer 200, recharge 30 and commission 0.75
        // give closing 1270.75.
        assertEquals(figure(screen, R.id.textttlclosing), figure(screen, R.id.textttlopening) + figure(screen, R.id.textttlpurchase)
                - figure(screen, R.id.textttltransfer) - figure(screen, R.id.textttlrecharge) + figure(screen, R.id.textttlcommission), 0.001);

        // The daily report refuses an empty date with the same toast as the ledger screen.
        type(screen, R.id.edtfrmdt, "");
        click(screen, R.id.imagesearch);
        assertEquals(str(R.string.err_msg_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyReportOpenedOfflineSearchesOnceOnline() {
        loggedIn(AGENT, PIN, "Agent");
        // The screen is opened with no active network; the saved network info is then restored
        // before searching, and the summary must still load.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Activity screen = open(ActivityDailyReport.class);
        Shadows.shadowOf(network).setActiveNetworkInfo(up);
        click(screen, R.id.imagesearch);
        waitFor("the summary", () -> figure(screen, R.id.textttlclosing) != 0);
    }

    /**
     * Reads a summary figure as a number: the rupee sign and spaces are stripped and an empty text
     * counts as 0, so "₹ 1250.50" gives 1250.5; any other non-numeric text makes parseDouble
     * throw.
     */
    static double figure(Activity screen, int id) {
        String s = ((TextView) screen.findViewById(id)).getText().toString().replace("₹", "").trim();
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
