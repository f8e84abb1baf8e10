/*
 * Robolectric tests of Home's own features. They cover the role-based tile grids, the alert
 * marquee, banners loaded with Picasso, and the last-transactions list with its refresh. Also
 * covered are the bottom-sheet balance, the target strip, call requests, double back to exit and
 * the KYC gate before money transfer. The last cases check the advert and update prompt and the
 * sending of a new Firebase token. Most tests start from home(), which stores preferences that
 * keep the advert and update prompt from covering Home. Expected values are often fetched straight
 * from the backend with backend(), so the checks follow the seeded data.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** Home's own jobs: tiles, banners, alert, last transactions, balance, target, call request, KYC gate, advert, token. */
public class HomeTest extends AppTest {

    /** A logged-in user who has already seen the advert and the update check (so no popup covers Home). */
    static ActivityHome home(String user, String pin, String type) {
        loggedIn(user, pin, type);
        // commit() writes synchronously, so the values are stored before Home reads them on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("advpref", "false").putString("yesno", "no").commit();
        return open(ActivityHome.class);
    }

    static String label(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text_grid)).getText().toString();
    }

    /** Taps the tile (or bottom-sheet item) with the given label. */
    static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label(grid, i).equals(name)) {
                // Clicks with a bound row view, then idles the main looper so work the click
                // posted has run before the caller checks anything.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    static void tile(Activity home, int label) {
        tap((GridView) home.findViewById(R.id.gridviewtab), home.getString(label));
    }

    /** What the stand-in answers the user on a Home endpoint. */
    static JSONObject backend(String url, String user, String pin) throws Exception {
        // Queries the backend directly with the placeholders filled in, to get the expected values
        // for a screen.
        return new JSONObject(CustomHttpClient.executeHttpGet(url.replace("<usnm>", user).replace("<pass>", pin)));
    }

    static RecyclerView lastTxns(Activity home) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Waits until the RecyclerView has laid out at least one row, since the list loads
        // asynchronously.
        waitFor("last transactions", () -> list.getChildCount() > 0);
        return list;
    }

    static String row(RecyclerView list, int i, int id) {
        // getChildAt counts laid-out children, so i is a position among the rows on screen.
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** Picasso keeps one instance per process, whose dispatcher thread Robolectric ends with the test that made it. */
    static void freshPicasso() throws Exception {
        // Clears Picasso's private static instance by reflection, so the next use builds one with
        // a live dispatcher thread.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Picasso hands a loaded image on after a short batching delay of its own clock. */
    static void waitForImage(ImageView image) {
        waitFor("an image", () -> {
            // Each poll advances the main looper by 100 ms, so Picasso's delayed delivery can run
            // before the drawable is checked.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return image.getDrawable() != null;
        });
    }

    @Test
    public void agentSeesAgentTilesBannersAlertAndOwnLastTransactions() throws Exception {
        freshPicasso();
        ActivityHome home = home("9800000004", "agent1234", "Agent");
        GridView grid = home.findViewById(R.id.gridviewtab);
        // The Agent grid has 33 tiles, with favourites at index 0 and money transfer at index 21,
        // the tile DmrTest uses.
        assertEquals(33, grid.getAdapter().getCount());
        assertEquals(home.getString(R.string.favtoperator), label(grid, 0));
        assertEquals(home.getString(R.string.MONEY_TRANSFER_HOME), label(grid, 21));

        TextView marquee = home.findViewById(R.id.marqueetext);
        waitFor("the alert", () -> marquee.getText().toString().startsWith("Welcome to RechargeHub. Recharge"));

        // Lets 1.6 seconds of main-looper time pass before the banner's first child is read.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        ImageView slide = (ImageView) ((ViewGroup) home.findViewById(R.id.banner_slider1)).getChildAt(0);
        waitForImage(slide);
        assertEquals(3, AppUtils.bannerlist.size());
        assertTrue(AppUtils.bannerlist.get(0).getBanner_image().endsWith("/images/banner1.jpg"));

        RecyclerView list = lastTxns(home);
        JSONObject newest = backend(AppUtils.LAST10_URL, "9800000004", "agent1234").getJSONArray("data").getJSONObject(0);
        assertEquals(newest.getString("mobile"), row(list, 0, R.id.textmobileno));
        // The newest row must match the first entry of the backend's data, with the operator shown
        // in upper case.
        assertEquals(newest.getString("operator").toUpperCase(), row(list, 0, R.id.textoperator));
    }

    @Test
    public void fosSeesItsFiveTilesAndItsTransaction() {
        ActivityHome home = home("9800000006", "fos1234", "FOS");
        GridView grid = home.findViewById(R.id.gridviewtab);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(home.getString(R.string.DEALER_LIST), label(grid, 0));
        assertEquals(home.getString(R.string.Call_Me), label(grid, 4));
        String shown = text(lastTxns(home));
        assertTrue(shown, shown.contains("9898989898") && shown.contains("BHARAT GAS") && shown.contains("SUCCESS"));
    }

    @Test
    public void refreshShowsARechargeMadeSince() throws Exception {
        ActivityHome home = home("9800000005", "agent5678", "Agent");
        RecyclerView list = lastTxns(home);
        // Makes a recharge directly on the backend, which must answer status "0", so the refreshed
        // list has a newer row.
        assertEquals("0", backend(AppUtils.RECHARGE_URL.replace("<opcd>", "RA").replace("<mob>", "9700012345").replace("<amt>", "11"),
                "9800000005", "agent5678").getString("status"));
        list.getChildAt(0).findViewById(R.id.refreshlast).performClick();
        waitFor("the new recharge", () -> list.getChildCount() > 0 && row(list, 0, R.id.textmobileno).equals("9700012345"));
        assertEquals("11.00", row(list, 0, R.id.textamount));
    }

    @Test
    public void bottomSheetBalanceShowsTheUsersWallets() throws Exception {
        ActivityHome home = home("9800000003", "dist1234", "Distributor");
        // The Distributor grid has 41 tiles, against 33 for an Agent and 5 for FOS.
        assertEquals(41, ((GridView) home.findViewById(R.id.gridviewtab)).getAdapter().getCount());
        click(home, R.id.fab);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.refreshbalance).performClick();
        // The wallet section only turns visible after the balance request returns.
        waitFor("the balance", () -> sheet.findViewById(R.id.linlaymain_dmr).getVisibility() == View.VISIBLE);
        JSONObject bal = backend(AppUtils.BALANCE_URL, "9800000003", "dist1234");
        assertEquals("₹ " + bal.getString("Balance"), ((TextView) sheet.findViewById(R.id.txtmainbal)).getText().toString());
        assertEquals("₹ " + bal.getString("Balance2"), ((TextView) sheet.findViewById(R.id.txtdmrbal)).getText().toString());
        // The balance answer also stores the user's display name in preferences.
        assertEquals("Dinesh Distributor", PreferenceManager.getDefaultSharedPreferences(home).getString("un_name", ""));
    }

    @Test
    public void targetStripShowsTargetSalesAndWallets() throws Exception {
        ActivityHome home = home("9800000004", "agent1234", "Agent");
        click(home, R.id.refresh_fab);
        TextView target = home.findViewById(R.id.remainingtarget);
        // The target text stays "-" until the target request returns.
        waitFor("the target", () -> !target.getText().toString().equals("-"));
        JSONObject data = backend(AppUtils.SALETARGET_URL, "9800000004", "agent1234").getJSONObject("data");
        assertEquals("₹ 50000.00", target.getText().toString());
        assertEquals("₹ " + data.getString("RECHARGE_SALES"), ((TextView) home.findViewById(R.id.saletarget)).getText().toString());
        assertEquals("₹ " + data.getString("Wallet1"), ((TextView) home.findViewById(R.id.txtdmttarget)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linlaytargetbanner).getVisibility());
    }

    @Test
    public void callRequestIsRegisteredThenPending() {
        ActivityHome home = home("9800000006", "fos1234", "FOS");
        tile(home, R.string.Call_Me);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnwork).performClick();
        assertTrue(waitForDialog("Call Me!!!").contains("Your call request has been registered. We will call you on 9800000006"));
        tile(home, R.string.Call_Me);
        // A second request by the same user must be answered as already pending instead of being
        // registered again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnwork).performClick();
        waitForDialog("Your call request is already pending");
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesWithoutAnotherToast() {
        ActivityHome home = home("9800000004", "agent1234", "Agent");
        home.onBackPressed();
        // The first back press only shows the exit toast, and the second within the window
        // finishes Home without another toast.
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void userWithoutKycIsStoppedAtMoneyTransfer() {
        ActivityHome home = home("9800000005", "agent5678", "Agent");
        tile(home, R.string.MONEY_TRANSFER_HOME);
        assertTrue(waitForDialog(home.getString(R.string.errkyc)).contains("Failed !!"));
        // Without KYC nothing is started and Home stays open.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    static String started(Activity from) {
        // Consumes the recorded intent, so each call returns the next activity started after the
        // previous one.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userWithKycGoesOnToSenderValidation() {
        ActivityHome home = home("9800000004", "agent1234", "Agent");
        tile(home, R.string.MONEY_TRANSFER_HOME);
        // Home finishes itself after starting sender validation, which marks the asynchronous KYC
        // check as done.
        waitFor("sender validation", () -> home.isFinishing());
        assertEquals(ZDMRActivityValidate.class.getName(), started(home));
        // A second Home is opened because the first one has finished.
        ActivityHome again = open(ActivityHome.class);
        tile(again, R.string.MONEY_TRANSFER_HOME2);
        waitFor("sender validation 3", () -> again.isFinishing());
        assertEquals(ZDMRActivityValidate3.class.getName(), started(again));
    }

    @Test
    public void advertShowsOnceThenTheUpdatePrompt() throws Exception {
        freshPicasso();
        loggedIn("9800000004", "agent1234", "Agent");
        open(ActivityHome.class);
        waitFor("the advert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.imagesplash) != null);
        Dialog advert = ShadowDialog.getLatestDialog();
        ImageView image = advert.findViewById(R.id.imagesplash);
        waitForImage(image);
        // Showing the advert sets advpref to "false", so the next Home start skips it.
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("advpref", ""));
        image.performClick();
        waitFor("the advert to close", () -> !advert.isShowing());

        open(ActivityHome.class);
        // With the advert already seen, the second Home start shows the update prompt comparing
        // versions 1.0 and 1.1.
        String prompt = waitForDialog("Update New Version");
        assertTrue(prompt, prompt.contains("older version (1.0)") && prompt.contains("latest version (1.1)"));
        assertEquals("no", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("yesno", ""));
    }

    @Test
    public void tokenReceivedIsSentAtTheNextHomeStart() throws Exception {
        // A token unique to each run, so the log check below cannot match an older line.
        String token = "token-" + System.nanoTime();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        // Sets a fixed ANDROID_ID, which the request sends as its imei parameter.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        home("9800000004", "agent1234", "Agent");
        // The token counts as sent once fcmpref turns false; the default true keeps the wait going
        // while the key is missing.
        waitFor("the token sent", () -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("fcmpref", true));
        // The backend's log records each request URL, and the expected one carries the user,
        // password, token and device id.
        String log = new String(Files.readAllBytes(Paths.get("target/standin.log")));
        assertTrue(log.contains("/appapi1/notifyparams?username=9800000004&pwd=agent1234&key=" + token + "&imei=a1b2c3d4e5f60789"));
    }
}
