package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Money transfer: sender validation behind Home's two money-transfer tiles (after the KYC check). */
public class DmrTest extends AppTest {

    /** A seeded user on Home taps the grid tile at the given index and reaches the given screen. */
    static Activity fromHome(String user, String pin, String type, int tile, Class<? extends Activity> screen) {
        loggedIn(user, pin, type);
        ActivityHome home = open(ActivityHome.class);
        ((GridView) home.findViewById(R.id.gridviewtab)).performItemClick(null, tile, tile);
        waitFor("the next screen", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        return follow(home, screen);
    }

    /** The Agent with KYC taps a money-transfer tile (21 or 22) and gets past the KYC check. */
    private static Activity moneyTransfer(int tile, Class<? extends Activity> screen) {
        return fromHome("9800000004", "agent1234", "Agent", tile, screen);
    }

    private static String validate(Activity a, String mobile) {
        type(a, R.id.edtsendermobile, mobile);
        click(a, R.id.btnvalidate);
        waitFor("the sender", () -> a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
        return text(a.findViewById(R.id.linlaysender));
    }

    @Test
    public void knownSenderShowsNameAndLimitsAndSavesTheRemitter() {
        Activity a = moneyTransfer(21, ZDMRActivityValidate.class);
        String shown = validate(a, "9811111111");

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertTrue(shown, shown.contains("Ramesh Patel"));
        assertTrue(shown, shown.contains("₹ " + p.getString("consumlmtpref", "?")));
        assertTrue(shown, shown.contains("₹ " + p.getString("remainlmtpref", "?")));
        assertEquals(25000, Double.parseDouble(p.getString("consumlmtpref", "")) + Double.parseDouble(p.getString("remainlmtpref", "")), 0.001);
        assertEquals("R1001", p.getString("remitteridpref", ""));
        assertEquals("Ramesh Patel", p.getString("remitnamepref", ""));
        assertEquals("9811111111", p.getString("remitmobilepref", ""));
        assertEquals("9811111111", p.getString("valimobpref", ""));
        assertEquals("Ramesh Patel", p.getString("valinamepref", ""));
    }

    @Test
    public void secondTileShowsTheStandInMessageForAnUnknownSenderAndItsOwnSenders() {
        Activity a = moneyTransfer(22, ZDMRActivityValidate3.class);
        type(a, R.id.edtsendermobile, "9833333333");
        click(a, R.id.btnvalidate);
        waitForDialog("Sender 9833333333 is not registered");
        assertFalse(a.findViewById(R.id.linlaysender).getVisibility() == View.VISIBLE);
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("remitteridpref", ""));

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
}
