/*
 * Robolectric tests cover the money-transfer flow behind the Agent's Home tiles 21 and 22. Tile 21
 * leads to ZDMRActivityValidate and tile 22 to ZDMRActivityValidate3. The helpers chain: fromHome
 * logs in and taps a tile, validate() enters a sender and waits for its panel, beneficiaries()
 * moves on to the loaded beneficiary list, and transfer() fills and sends the transfer dialog.
 * Results are checked on screen and in the default SharedPreferences, where the validate screens
 * store the remitter id, name, mobile and limits. OTPs for registration are read back from the
 * backend's log file.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Money transfer behind Home's two money-transfer tiles (after the KYC check): senders, beneficiaries, transfers. */
public class DmrTest extends AppTest {

    /** A seeded user on Home taps the grid tile at the given index and reaches the given screen. */
    static Activity fromHome(String user, String pin, String type, int tile, Class<? extends Activity> screen) {
        loggedIn(user, pin, type);
        ActivityHome home = open(ActivityHome.class);
        ((GridView) home.findViewById(R.id.gridviewtab)).performItemClick(null, tile, tile);
        // The tile may first wait for the backend's KYC answer, so the next activity starts
        // asynchronously; peek leaves the intent in place for follow() to consume.
        waitFor("the next screen", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        return follow(home, screen);
    }

    /** The Agent with KYC taps a money-transfer tile (21 or 22) and gets past the KYC check. */
    private static Activity moneyTransfer(int tile, Class<? extends Activity> screen) {
        // This Agent has KYC, so both money-transfer tiles pass the check.
        return fromHome("9800000004", "agent1234", "Agent", tile, screen);
    }

    private static String validate(Activity a, String mobile) {
        type(a, R.id.edtsendermobile, mobile);
        click(a, R.id.btnvalidate);
        // The sender panel only turns visible once the backend has answered, and all of its text
        // is returned for assertions.
        waitFor("the sender", () -> a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
        return text(a.findViewById(R.id.linlaysender));
    }

    @Test
    public void knownSenderShowsNameAndLimitsAndSavesTheRemitter() {
        Activity a = moneyTransfer(21, ZDMRActivityValidate.class);
        String shown = validate(a, "9811111111");

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertTrue(shown, shown.contains("Ramesh Patel"));
        // The "?" default makes these checks fail if validation did not store the limits.
        assertTrue(shown, shown.contains("₹ " + p.getString("consumlmtpref", "?")));
        assertTrue(shown, shown.contains("₹ " + p.getString("remainlmtpref", "?")));
        // Consumed plus remaining must equal the 25000 total limit, for example 3500 + 21500.
        assertEquals(25000, Double.parseDouble(p.getString("consumlmtpref", "")) + Double.parseDouble(p.getString("remainlmtpref", "")), 0.001);
        assertEquals("R1001", p.getString("remitteridpref", ""));
        assertEquals("Ramesh Patel", p.getString("remitnamepref", ""));
        assertEquals("9811111111", p.getString("remitmobilepref", ""));
        // The validated mobile and name are also kept under their own keys, apart from the
        // remitter keys.
        assertEquals("9811111111", p.getString("valimobpref", ""));
        assertEquals("Ramesh Patel", p.getString("valinamepref", ""));
    }

    @Test
    public void secondTileShowsTheStandInMessageForAnUnknownSenderAndItsOwnSenders() {
        Activity a = moneyTransfer(22, ZDMRActivityValidate3.class);
        type(a, R.id.edtsendermobile, "9833333333");
        click(a, R.id.btnvalidate);
        waitForDialog("Sender 9833333333 is not registered");
        // An unknown sender leaves the panel hidden and stores no remitter id.
        assertFalse(a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("remitteridpref", ""));

        // The "not registered" dialog must be closed with its negative button before the next
        // sender is validated.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        assertTrue(validate(a, "9822222222").contains("Kavita Shah"));
        assertEquals("R1002", PreferenceManager.getDefaultSharedPreferences(a).getString("remitteridpref", ""));
    }

    @Test
    public void emptySenderMobileShowsTheError() {
        Activity a = moneyTransfer(21, ZDMRActivityValidate.class);
        click(a, R.id.btnvalidate);
        assertEquals(a.getString(R.string.err_sendermobile), ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
    }

    /** The OTP the stand-in last sent to the mobile: its log holds the SMS it stands for. */
    private static String otp(String mobile) throws Exception {
        // Scans the whole log and keeps the last match, so the newest OTP sent to that mobile
        // wins; the result is null if none was logged.
        Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d{6})").matcher(Files.readString(Path.of("target/standin.log")));
        String otp = null;
        while (m.find()) otp = m.group(1);
        return otp;
    }

    @Test
    public void newSenderIsRegisteredWithItsOtpAndShowsItsLimits() throws Exception {
        Activity a = moneyTransfer(22, ZDMRActivityValidate3.class);
        type(a, R.id.edtsendermobile, "9844444444");
        click(a, R.id.btnvalidate);
        waitForDialog("Sender 9844444444 is not registered");
        type(a, R.id.edtfirstname, "Gita");
        click(a, R.id.btnregister);
        assertEquals(a.getString(R.string.err_dmr_name), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtlastname, "Joshi");
        click(a, R.id.btnregister);
        waitForDialog("OTP sent to 9844444444");
        String otp = otp("9844444444");
        // Builds a wrong OTP by adding one to the first digit modulo 10, so "482913" becomes
        // "582913" and "982913" becomes "082913", which always differs from the real one.
        type(a, R.id.edtotp, (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1));
        click(a, R.id.btnotp);
        waitForDialog("Invalid OTP");

        type(a, R.id.edtotp, otp);
        click(a, R.id.btnotp);
        waitFor("the sender", () -> a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
        String shown = text(a.findViewById(R.id.linlaysender));
        // The trailing "\n" in each check pins the end of that field, so a new sender must show
        // exactly 0.00 consumed and 25000.00 remaining.
        assertTrue(shown, shown.contains("Gita Joshi\n") && shown.contains("₹ 0.00\n") && shown.contains("₹ 25000.00\n"));
        assertEquals("9844444444", PreferenceManager.getDefaultSharedPreferences(a).getString("remitmobilepref", ""));
    }

    /** A validated sender's beneficiary screen, its list loaded. */
    private static Activity beneficiaries(int tile, Class<? extends Activity> validate, String sender, Class<? extends Activity> screen) {
        Activity a = moneyTransfer(tile, validate);
        validate(a, sender);
        click(a, R.id.btnbeneficiary);
        Activity b = follow(a, screen);
        // The beneficiary list loads asynchronously; rows are only read after the adapter is set.
        waitFor("the beneficiaries", () -> ((ListView) b.findViewById(R.id.listview)).getAdapter() != null);
        return b;
    }

    private static ListView list(Activity b) {
        return b.findViewById(R.id.listview);
    }

    private static View row(Activity b, int i) {
        // Binds row i through the adapter rather than taking an on-screen child, so rows outside
        // the visible area can be read too.
        return list(b).getAdapter().getView(i, null, list(b));
    }

    /** Fills the add form with a bank, account and mobile; checks the account (the holder's name comes back) and saves. */
    private static void add(Activity b, int bank, String account, String mobile) {
        Spinner banks = b.findViewById(R.id.spinbank);
        banks.setSelection(bank);
        // Picking a bank fills its IFSC through work posted to the main looper, so the looper is
        // idled before the account is typed.
        ShadowLooper.idleMainLooper();
        type(b, R.id.edtaccount, account);
        click(b, R.id.btnverify);
        waitForDialog("Account verified");
        // Account verification fills the holder's name; its dialog is closed before the name field
        // is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        assertTrue(((TextView) b.findViewById(R.id.edtbenename)).length() > 0);
        type(b, R.id.edtbenemobile, mobile);
        // Counts the rows before saving and waits for exactly one more, so a save that adds
        // nothing or duplicates a row fails.
        int before = list(b).getAdapter().getCount();
        click(b, R.id.btnsavebene);
        waitFor("the new beneficiary", () -> list(b).getAdapter().getCount() == before + 1);
    }

    @Test
    public void beneficiariesAreAddedAfterTheAccountCheckAndDeleted() {
        Activity b = beneficiaries(21, ZDMRActivityValidate.class, "9811111111", ZDMRActivityBeneficiary.class);
        assertTrue(text(row(b, 0)).startsWith("Suresh Patel\nA/c 50100012345678\nHDFC Bank (HDFC0000123)"));
        click(b, R.id.btnaddbene);
        // The bank list loads asynchronously; more than one entry must exist before index 1 is
        // selected.
        waitFor("the banks", () -> ((Spinner) b.findViewById(R.id.spinbank)).getCount() > 1);
        ((Spinner) b.findViewById(R.id.spinbank)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("SBIN0000001", ((TextView) b.findViewById(R.id.edtifsc)).getText().toString());
        type(b, R.id.edtbenename, "Asha Rao");
        type(b, R.id.edtbenemobile, "9876512345");
        click(b, R.id.btnsavebene);
        // A name typed by hand without an account number is still refused with the account-number
        // toast.
        assertEquals(b.getString(R.string.err_msg_acount_number), ShadowToast.getTextOfLatestToast());

        add(b, 1, "123456789012", "9876512345");
        add(b, 3, "998877665544", "9876554321");
        // After two adds the second new beneficiary sits at index 2, behind the existing row 0 and
        // the first add.
        assertTrue(text(row(b, 2)).contains("A/c 998877665544\nICICI Bank (ICIC0000001)"));
        row(b, 1).findViewById(R.id.btndeletebene).performClick();
        // Deleting row 1, the first added beneficiary, leaves two rows and moves the later account
        // up to index 1.
        waitFor("the list without it", () -> list(b).getAdapter().getCount() == 2);
        assertTrue(text(row(b, 1)).contains("A/c 998877665544"));
    }

    /** Sends an amount by NEFT to the first beneficiary with the transaction password; returns the answer shown. */
    private static String transfer(Activity b, String amount, String password) {
        // Opens the transfer dialog from row 0; the fields and buttons below belong to that latest
        // dialog.
        row(b, 0).findViewById(R.id.btntransfer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edtamount)).setText(amount);
        ((TextView) d.findViewById(R.id.edttxnpwd)).setText(password);
        d.findViewById(R.id.radioneft).performClick();
        d.findViewById(R.id.btntransfer).performClick();
        // Waits for an answer dialog that has both a negative button and some text. It is closed
        // afterwards, so the next transfer() call finds its own dialog.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn) != null && dialogText().length() > 0);
        String shown = dialogText();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeBtn).performClick();
        return shown;
    }

    @Test
    public void transferIsCheckedThenDebitsTheBalanceAndTheSendersOwnLimitAndIsReported() throws Exception {
        // The wallet balance before any transfer, used below to check the exact debit.
        double balance = RechargeTest.get(AppUtils.BALANCE_URL).getDouble("Balance");
        Activity b = beneficiaries(22, ZDMRActivityValidate3.class, "9822222222", ZDMRActivityBeneficiary3.class);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(b);
        double remaining = Double.parseDouble(p.getString("remainlmtpref", ""));
        assertTrue(transfer(b, "1500", "wrong").contains("Invalid transaction password"));
        // One more than the remaining limit, so a limit of 23500 sends "23501.0" and must be
        // refused.
        assertTrue(transfer(b, String.valueOf(remaining + 1), "agent1234").contains("exceeds the sender's remaining limit"));
        assertTrue(transfer(b, "1500", "agent1234").contains("Rs 1500.00 sent to Mohan Shah (30012345678) by NEFT"));
        // Uses the US locale so the decimal separator is always ".", matching the stored
        // preference; 23500 − 1500 gives "22000.00".
        String left = String.format(Locale.US, "%.2f", remaining - 1500);
        assertEquals(b.getString(R.string.dmr_remaining, left) + "\n", text(b.findViewById(R.id.txtremaining)));
        assertEquals(left, p.getString("remainlmtpref", ""));
        // A successful transfer debits the wallet by exactly the amount sent.
        assertEquals(balance - 1500, RechargeTest.get(AppUtils.BALANCE_URL).getDouble("Balance"), 0.001);

        validate(moneyTransfer(21, ZDMRActivityValidate.class), "9822222222");
        // Validating the same sender through tile 21 stores "25000.00" again, so the 1500 counted
        // through tile 22 does not reduce the limit seen through tile 21.
        assertEquals("25000.00", p.getString("remainlmtpref", ""));

        Activity report = ReportTestBase.fromHome(RechargeTest.AGENT, RechargeTest.PIN, "Agent", R.string.transferreport, ActivityTransferReport.class);
        String first = ReportTestBase.shown(report).get(0);
        assertTrue(first, first.startsWith("Mohan Shah - NEFT\n₹ 1500.00"));
        // Clicking the newest report row opens a receipt dialog whose WebView is loaded with HTML
        // data.
        ReportTestBase.list(report).performItemClick(null, 0, 0);
        waitFor("the receipt", () -> ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult) != null);
        WebView receipt = ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult);
        String html = Shadows.shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Name : Mohan Shah") && html.contains("1500.00"));
    }
}
