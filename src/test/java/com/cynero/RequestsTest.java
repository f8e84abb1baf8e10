/*
 * Checks fund requests made by a Distributor and complaints made by an Agent, each entered on its
 * form and then looked up on the matching list screen. Screens are opened by tile number through
 * helpers of other test classes, and list gives the text of the list screen for the contains
 * checks. A complaint needs an id of one of the Agent's transactions, which that test reads from
 * the backend's last-transactions answer before filing.
 */
package com.cynero;

import static com.cynero.DmrTest.fromHome;
import static com.cynero.DownlineTest.distributor;
import static com.cynero.DownlineTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Fund requests (Distributor tiles 2 and 3) and complaints (Agent tiles 29 and 30). */
public class RequestsTest extends AppTest {

    /**
     * Opens an Agent screen by its tile number, logged in with the Agent's pin.
     */
    private static Activity agent(int tile, Class<? extends Activity> screen) {
        return fromHome("9800000004", "agent1234", "Agent", tile, screen);
    }

    /**
     * Fills in the complaint form, submits it and returns the text of the dialog that contains the
     * expected answer.
     */
    private static String complain(String rechargeId, String remark, String answer) {
        Activity a = agent(29, ActivityComplaint.class);
        type(a, R.id.edtrechargeid, rechargeId);
        type(a, R.id.edtremark, remark);
        click(a, R.id.btnsubmit);
        return waitForDialog(answer);
    }

    @Test
    public void fundRequestAppearsInTheRequestList() {
        Activity a = distributor(2, ActivityPaymentRequest.class);
        ((Spinner) a.findViewById(R.id.spinpaytype)).setSelection(1);
        type(a, R.id.edtamount, "1500");
        type(a, R.id.edtreference, "UTR777001");
        type(a, R.id.edtremark, "Top up for the week");
        click(a, R.id.btnsubmit);
        // The confirmation repeats the amount with two decimals, so 1500 becomes 1500.00.
        assertTrue(waitForDialog("sent").contains("Payment request of Rs 1500.00 sent"));

        // A new request is listed as Pending with its amount, and then its type, reference and
        // remark.
        String shown = list(distributor(3, ActivityPayRequestList.class));
        assertTrue(shown, shown.contains("Pending\n1500.00\n"));
        assertTrue(shown, shown.contains("NEFT\nUTR777001\nTop up for the week"));
    }

    @Test
    public void emptyAmountShowsTheError() {
        Activity a = distributor(2, ActivityPaymentRequest.class);
        type(a, R.id.edtreference, "UTR1");
        click(a, R.id.btnsubmit);
        // With the amount left empty, submitting is refused with the amount error as a toast.
        assertEquals(a.getString(R.string.err_pr_amount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintOnARecentRechargeAppearsInTheComplaintList() throws Exception {
        String last = CustomHttpClient.executeHttpGet(AppUtils.LAST10_URL.replace("<usnm>", "9800000004").replace("<pass>", "agent1234"));
        // The first entry of the last-transactions answer gives a transaction the Agent owns, with
        // the id, mobile and amount used below.
        JSONObject txn = new JSONObject(last).getJSONArray("data").getJSONObject(0);
        String id = txn.getString("id");

        // The answer must repeat the id the complaint was filed on.
        assertTrue(complain(id, "Not received by customer", "Complaint registered").contains("recharge id " + id));

        String shown = list(agent(30, ActivityComplaintList.class));
        // A new complaint is listed as Open with the transaction id, followed by the transaction's
        // mobile and amount as the backend gave them, and then the remark.
        assertTrue(shown, shown.contains("Open\n" + id + "\n"));
        assertTrue(shown, shown.contains(txn.getString("mobile") + "\n" + txn.getString("amount") + "\nNot received by customer"));
    }

    @Test
    public void complaintOnAnUnknownIdIsRefused() {
        // An id that is not one of the Agent's is refused; the dialog carries the backend's reason
        // and the word Failed.
        assertTrue(complain("99999", "Wrong id", "Recharge id 99999 is not one of your transactions").contains("Failed"));
    }

    @Test
    public void emptyRechargeIdShowsTheError() {
        Activity a = agent(29, ActivityComplaint.class);
        type(a, R.id.edtremark, "No id");
        click(a, R.id.btnsubmit);
        // With no recharge id, submitting is refused with the recharge-id error as a toast.
        assertEquals(a.getString(R.string.err_rechargeid), ShadowToast.getTextOfLatestToast());
    }
}
