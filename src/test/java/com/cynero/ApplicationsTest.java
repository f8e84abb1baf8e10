/*
 * Tests for the application screens reached from Home: credit card, loan, corona policy,
 * two-wheeler insurance and KYC upload. Each test logs in a seeded user through preferences, opens
 * the screen by its Home tile, fills the fields, answers the confirmation and waits for the
 * server's result dialog. pick sends an image into a screen through the picker's activity result,
 * as the platform would deliver it. Helpers for tiles, confirmation, toasts and balance come from
 * PaymentsTest.
 */
package com.cynero;

import static com.cynero.PaymentsTest.balance;
import static com.cynero.PaymentsTest.confirm;
import static com.cynero.PaymentsTest.tap;
import static com.cynero.PaymentsTest.tile;
import static com.cynero.PaymentsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Credit-card and loan applications, corona policy, two-wheeler insurance request and KYC upload, from Home. */
public class ApplicationsTest extends AppTest {
    /**
     * The seeded agent that most tests here log in as.
     */
    static final String AGENT = "9800000004", AGENT_PIN = "agent1234";

    @Before
    public void grantPickerPermissions() {
        // Runs before each test, so the upload buttons always meet the camera and storage
        // permissions already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps the upload button and returns a small real PNG through ImageSelectActivity's result, as the host delivers it. */
    static void pick(Activity screen, int button, String name) throws Exception {
        click(screen, button);
        // The upload button must start ImageSelectActivity for a result; any other target fails
        // here.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        // The image file is written into the screen's cache directory under the given name, so
        // each upload slot gets its own file.
        File file = new File(screen.getCacheDir(), name);
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // Delivers RESULT_OK with the file path under RESULT_FILE_PATH, the same extra the screen
        // reads after a real pick.
        Shadows.shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectActivity.RESULT_FILE_PATH, file.getPath()));
    }

    @Test
    public void creditCardApplicationIsAccepted() {
        loggedIn(AGENT, AGENT_PIN, "Agent");
        Activity apply = tile(R.string.appcrcard, ActivityApplyCreditcard.class);
        type(apply, R.id.input_prepaidnumber, "9876543210");
        type(apply, R.id.input_custname, "Ravi Kumar");
        type(apply, R.id.input_aadharcard, "123412341234");
        type(apply, R.id.input_pancard, "ABCDE1234F");
        type(apply, R.id.input_amount, "110001");
        click(apply, R.id.btnrecharge);
        confirm();
        // The result dialog opens with the "Success !!" heading, followed by the server's message.
        assertTrue(waitForDialog("Credit card application submitted. Application ID: A").startsWith("Success !!"));
    }

    @Test
    public void loanApplicationIsAccepted() {
        loggedIn(AGENT, AGENT_PIN, "Agent");
        Activity loan = tile(R.string.LOAN_HOME, ActivityApplyLoan.class);
        type(loan, R.id.input_custname, "Ravi Kumar");
        type(loan, R.id.input_prepaidnumber, "9876543210");
        type(loan, R.id.input_amount, "50000");
        click(loan, R.id.btnrecharge);
        // The confirmation text lists the customer name and then the mobile on the next line.
        assertTrue(confirm().contains("Ravi Kumar\n9876543210"));
        assertTrue(waitForDialog("Loan application submitted. Application ID: A").startsWith("Success !!"));
    }

    @Test
    public void coronaPolicyPaysThePlansPremium() throws Exception {
        loggedIn(PaymentsTest.DIST, PaymentsTest.DIST_PIN, "Distributor");
        // The balance is read from the server before the purchase, so the test can check the exact
        // debit afterwards.
        double before = balance(PaymentsTest.DIST, PaymentsTest.DIST_PIN);
        Activity corona = tile(R.string.coronains, ActivityCoronainsurance.class);
        TextView premium = corona.findViewById(R.id.txtpremium);
        // The plans and the premium both arrive from background requests. The test waits for all
        // three plans and a non-empty premium before reading the premium.
        waitFor("the plans", () -> ((Spinner) corona.findViewById(R.id.spinlimit)).getCount() == 3 && premium.length() > 0);
        assertEquals("499", premium.getText().toString());
        type(corona, R.id.input_prepaidnumber, "ravi@example.com");
        type(corona, R.id.input_custmobno, "9876543210");
        type(corona, R.id.input_custname, "Ravi Kumar");
        click(corona, R.id.btnrecharge);
        confirm();
        waitForDialog("Corona insurance premium of Rs 499.00 for 9876543210");
        // The 499 premium is debited and 4.99 credited back, a net change of 494.01. A balance of
        // 1000.00 before should therefore read 505.99, within 0.001.
        assertEquals(before - 499 + 4.99, balance(PaymentsTest.DIST, PaymentsTest.DIST_PIN), 0.001);
    }

    @Test
    public void twoWheelerRequestWithBothRcImagesIsAccepted() throws Exception {
        loggedIn(AGENT, AGENT_PIN, "Agent");
        Activity bike = tile(R.string.twowheelins, ActivityTwowheelins.class);
        type(bike, R.id.input_prepaidnumber, "9876543210");
        type(bike, R.id.input_custname, "Ravi Kumar");
        type(bike, R.id.input_address, "12 MG Road, Pune");
        pick(bike, R.id.btnuploadslip, "rc1.png");
        click(bike, R.id.btnrecharge);
        // With only the first RC image picked, submitting shows a toast joining the two strings
        // with ", ", and nothing is sent.
        assertEquals(bike.getString(R.string.slip_upload) + ", " + bike.getString(R.string.something), toast());
        pick(bike, R.id.btnuploadslip2, "rc2.png");
        click(bike, R.id.btnrecharge);
        waitForDialog("Two wheeler insurance request submitted");
        // A successful request clears the form, so an empty name field confirms the submission.
        assertEquals("", ((TextView) bike.findViewById(R.id.input_custname)).getText().toString());
    }

    @Test
    public void kycUploadLetsMoneyTransferOpenTheSenderScreen() throws Exception {
        // This seeded agent starts without KYC, so money transfer is refused until the upload
        // below succeeds.
        loggedIn("9800000005", "agent5678", "Agent");
        ActivityHome home = open(ActivityHome.class);
        tap(home, R.string.MONEY_TRANSFER_HOME);
        waitForDialog(home.getString(R.string.errkyc));

        Activity kyc = tile(R.string.kycsubmit, ActivityKYC.class);
        type(kyc, R.id.input_aadharcard, "123412341234");
        type(kyc, R.id.input_pancard, "ABCDE1234F");
        pick(kyc, R.id.btnuploadslip1, "photo.png");
        // The preview must hold the bitmap read from the picked file, not just any placeholder
        // image.
        assertEquals(1, ((BitmapDrawable) ((ImageView) kyc.findViewById(R.id.imguploadslip1)).getDrawable()).getBitmap().getWidth());
        pick(kyc, R.id.btnuploadslip2, "front.png");
        pick(kyc, R.id.btnuploadslip3, "back.png");
        click(kyc, R.id.btnrecharge);
        assertTrue(waitForDialog("KYC documents uploaded (3 files").startsWith("Success !!"));
        // Pressing the dialog's positive button leaves KYC for Home, which follow then opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();

        ActivityHome after = (ActivityHome) follow(kyc, ActivityHome.class);
        tap(after, R.string.MONEY_TRANSFER_HOME);
        // The KYC check behind the tile is a background request, so the test waits until the
        // started screen is ZDMRActivityValidate.
        waitFor("the sender screen ZDMRActivityValidate", () -> Shadows.shadowOf(after).peekNextStartedActivity() != null
                && ZDMRActivityValidate.class.getName().equals(Shadows.shadowOf(after).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void anEmptyFieldShowsTheScreensError() {
        loggedIn(AGENT, AGENT_PIN, "Agent");
        // Each screen is submitted with its first required field empty (or the first after those
        // typed), and its specific toast is expected. This fixes the order in which each screen
        // validates its fields.
        Activity loan = open(ActivityApplyLoan.class);
        type(loan, R.id.input_prepaidnumber, "9876543210");
        type(loan, R.id.input_amount, "50000");
        click(loan, R.id.btnrecharge);
        assertEquals(loan.getString(R.string.err_msg_name), toast());
        Activity card = open(ActivityApplyCreditcard.class);
        click(card, R.id.btnrecharge);
        assertEquals(card.getString(R.string.err_msg_cust_numberp), toast());
        Activity corona = open(ActivityCoronainsurance.class);
        click(corona, R.id.btnrecharge);
        assertEquals(corona.getString(R.string.err_v_msg_email), toast());
        Activity bike = open(ActivityTwowheelins.class);
        click(bike, R.id.btnrecharge);
        assertEquals(bike.getString(R.string.err_msg_rbl_valid_mobile), toast());
        Activity kyc = open(ActivityKYC.class);
        type(kyc, R.id.input_pancard, "ABCDE1234F");
        click(kyc, R.id.btnrecharge);
        assertEquals(kyc.getString(R.string.hint_kyc_aadhaar), toast());
    }
}
