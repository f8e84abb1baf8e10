/*
 * Checks the Distributor's downline report screens (recharges, bill payments, ledger and money
 * transfers) against what the backend holds for the users under that Distributor. Each test opens
 * its screen through the Home tile with fromHome. Payments made first with recharge and payBill go
 * straight to the backend as the named user, so each must either show up in the list the screen
 * loads or stay out of it. Date searches go through range, which counts days back from today, so
 * each expected row depends on how many days before the run its record lies.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Distributor's downline reports (children: the Agents 9800000004, 9800000005 and the FOS 9800000006). */
public class ReportsDownlineTest extends ReportTestBase {

    /**
     * Login of the Distributor whose children's records these screens list; the backend calls and
     * the Home login both use this pair.
     */
    static final String DIST = "9800000003", PIN = "dist1234";

    @Test
    public void downlineRechargesShowTheChildrensNotTheCallers() throws Exception {
        // The Distributor's own recharge: it belongs to the caller, not a child, so its number
        // must be absent from the downline list.
        recharge(DIST, PIN, "9700000031", "15");
        // A recharge made as one of the Distributor's children; the list must show it as "Operator
        // - number" then the amount with the rupee sign and two decimals, so 16 appears as "₹
        // 16.00".
        recharge("9800000005", "agent5678", "9700000051", "16");
        Activity screen = fromHome(DIST, PIN, "Distributor", R.string.downrEPORT_HOME, ActivityRechargeReportDownline.class);
        // Row texts are joined with newlines so the contains checks can match across the line
        // break inside a row.
        String shown = String.join("\n", shown(screen));
        assertTrue(shown, shown.contains("Airtel - 9700000051\n₹ 16.00"));
        assertTrue(shown, shown.contains("Sunil Agent"));
        assertFalse(shown, shown.contains("9700000031"));
        // The range from 100 to 90 days back holds no records, so the new list is empty and the
        // screen must also raise the no-records dialog.
        assertEquals(List.of(), range(screen, 100, 90));
        waitForDialog(str(R.string.report_none));
    }

    @Test
    public void downlineBillsShowTheChildrensOfTheRange() throws Exception {
        // The Distributor's own bill payment; its service number must not appear among the
        // children's bills.
        payBill(DIST, PIN, "TP55531", "150");
        Activity screen = fromHome(DIST, PIN, "Distributor", R.string.downbillpayreport, ActivityBillPaymentReportDownline.class);
        String shown = String.join("\n", shown(screen));
        assertTrue(shown, shown.contains("Mahanagar Gas - 2233445566\n₹ 640.00"));
        assertFalse(shown, shown.contains("TP55531"));
        // From and to both 5 days back select a single day; exactly one child's bill lies on it,
        // and its row also names the child who paid.
        List<String> rows = range(screen, 5, 5);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Bharat Gas - 9898989898\n₹ 850.00"));
        assertTrue(rows.get(0), rows.get(0).contains("Farida FOS"));
    }

    @Test
    public void downlineLedgerShowsTheChildsEntryNotTheCallersTransfer() {
        Activity screen = fromHome(DIST, PIN, "Distributor", R.string.DOWNLEDGERREPORT_HOME, ActivityLedgerReportDist.class);
        // Waits for the opening load first, so that range's load sees that list as the one to
        // replace; otherwise the opening list could be taken for the search result.
        shown(screen);
        List<String> rows = range(screen, 3, 3);
        // Three days back there is one ledger entry of a child, a credit shown as "+ 1000.00" with
        // the child's name and login on the row; the Distributor's own side of that transfer is
        // not listed.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Fund Received\n+ 1000.00"));
        assertTrue(rows.get(0), rows.get(0).contains("Sunil Agent - 9800000005"));
    }

    @Test
    public void downlineTransfersListTheRangeAndARowOpensItsReceipt() {
        Activity screen = fromHome(DIST, PIN, "Distributor", R.string.downtransferreport, ActivityTransferReportDownline.class);
        shown(screen);
        // From 9 to 4 days back there are two transfers by children; the first row shows status,
        // amount, beneficiary and the child's name.
        List<String> rows = range(screen, 9, 4);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("SUCCESS\n2500.00") && rows.get(0).contains("Mohan Shah") && rows.get(0).contains("Anil Agent"));
        assertTrue(rows.get(1), rows.get(1).contains("Suresh Patel"));

        // On this screen the receipt is opened from the row's print icon, so a fresh view of row 1
        // is built and its icon is tapped.
        list(screen).getAdapter().getView(1, null, list(screen)).findViewById(R.id.imageprint).performClick();
        // The receipt dialog may not be up at once, so this waits until the latest dialog holds
        // the receipt WebView.
        waitFor("the receipt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult) != null);
        WebView receipt = ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult);
        // Robolectric keeps the HTML last given to loadDataWithBaseURL; the receipt must carry the
        // beneficiary's name, the account number and the amount.
        String html = Shadows.shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Name : Suresh Patel") && html.contains("50100012345678") && html.contains("5000.00"));
    }
}
