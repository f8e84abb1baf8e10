/*
 * Screen tests for the account flows: first run, login, remembered login, forgotten password,
 * password change, logout and restore. Each drives real activities under Robolectric against the
 * backend started by BackendStandIn, and reads the results from shared preferences, toasts,
 * dialogs and the intents the screens start. The helpers open Login and submit it, wait for a
 * started screen without consuming its intent, and open Home's bottom-sheet menu and click an item
 * by its visible label.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends AppTest {

    /** The advert was seen and the version checked already, so that no popup covers the screens under test. */
    @Before
    public void advertSeen() {
        prefs().edit().putString("advpref", "false").putString("yesno", "no").commit();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void waitForNext(Activity from) {
        // The intent is only peeked, not consumed, so a later follow can still take it and build
        // the next screen.
        waitFor("the next screen", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
    }

    private static ActivityLogin logIn(String user, String password) {
        // The login answer arrives from a background request, so callers wait (waitForNext or
        // waitForDialog) before checking results.
        ActivityLogin login = open(ActivityLogin.class);
        type(login, R.id.input_username, user);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    private static List<String> labels(GridView grid) {
        List<String> l = new ArrayList<>();
        // Each item view is built afresh from the adapter, so the labels are read as the grid
        // would render them, trimmed of surrounding whitespace.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) l.add(text(grid.getAdapter().getView(i, null, grid)).trim());
        return l;
    }

    /** Opens Home's bottom-sheet menu and returns it. */
    private static Dialog menu(ActivityHome home) {
        click(home, R.id.fab);
        // The bottom sheet is told apart from other shown dialogs by its gridviewfloat view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.gridviewfloat) != null) return d;
        throw new AssertionError("no bottom sheet");
    }

    private static void pick(Dialog menu, String label) {
        GridView grid = menu.findViewById(R.id.gridviewfloat);
        // The label must be shown in the grid; indexOf gives -1 otherwise. The position and the id
        // are both passed as that index.
        int i = labels(grid).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void firstRunGoesFromLanguageThroughWelcomeToLogin() {
        ActivityLanguage language = open(ActivityLanguage.class);
        click(language, R.id.next_action_button);
        Activity welcome = follow(language, ActivityWelcome.class);
        click(welcome, R.id.btn_welcome);
        // The welcome button records the welcome as seen, so later starts skip this screen.
        assertTrue(prefs().getBoolean("welcomepref", false));
        follow(welcome, ActivityLogin.class);
    }

    @Test
    public void loginOpensHomeWithTheUsersNameAndTiles() {
        ActivityLogin login = logIn("9800000002", "md1234");
        waitForNext(login);
        ActivityHome home = (ActivityHome) follow(login, ActivityHome.class);
        assertEquals("9800000002", prefs().getString("username", ""));
        assertEquals("md1234", prefs().getString("pin", ""));
        assertEquals("MasterDealer", prefs().getString("ut_type", ""));
        assertTrue(prefs().getBoolean("rememberme", false));
        // The balance is stored with exactly two decimals, for example "1234.50".
        assertTrue(prefs().getString("bal1pref", "").matches("\\d+\\.\\d\\d"));
        List<String> tiles = labels(home.findViewById(R.id.gridviewtab));
        // This user type gets 41 tiles, and the download-report tile sits at index 29, so a change
        // in tile order shows up here.
        assertEquals(41, tiles.size());
        assertEquals(home.getString(R.string.downrEPORT_HOME), tiles.get(29));
        assertTrue(text(menu(home).getWindow().getDecorView()).contains("Meena MasterDealer"));
    }

    @Test
    public void withoutRememberMeTheNextStartAsksToLogInAgain() {
        // Marks the welcome as seen, so that the language screen's next step depends only on the
        // remember-me flag.
        prefs().edit().putBoolean("welcomepref", true).commit();
        ActivityLogin login = open(ActivityLogin.class);
        // The checkbox starts checked; this click turns it off, as the later assertion on
        // "rememberme" confirms.
        click(login, R.id.chk_remember);
        type(login, R.id.input_username, "9800000003");
        type(login, R.id.input_password, "dist1234");
        click(login, R.id.btn_login);
        waitForNext(login);
        assertFalse(prefs().getBoolean("rememberme", true));
        // With "rememberme" false, the language screen goes to Login rather than Home.
        ActivityLanguage language = open(ActivityLanguage.class);
        click(language, R.id.next_action_button);
        follow(language, ActivityLogin.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        ActivityLogin login = logIn("9800000004", "agent0000");
        waitForDialog("Invalid username or password");
        // After a rejected login, no screen is started and no username is saved.
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
        assertEquals("", prefs().getString("username", ""));
    }

    @Test
    public void emptyLoginFieldsShowTheirErrors() {
        ActivityLogin login = logIn("", "");
        // The user id is checked before the password, so an empty form shows only the user-id
        // error first.
        assertEquals(login.getString(R.string.err_login_userid), ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_username, "9800000004");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.err_login_password), ShadowToast.getTextOfLatestToast());
        // Field errors appear only as toasts; no dialog is opened.
        assertEquals("", dialogText());
    }

    @Test
    public void forgotShowsTheServersAnswerAndGoesBackToLogin() {
        ActivityLogin login = open(ActivityLogin.class);
        click(login, R.id.txt_forgot);
        Activity forgot = follow(login, ActivityForgot.class);
        click(forgot, R.id.btn_forgot);
        // An empty user id shows the inline error view instead of sending a request.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.error_userid).getVisibility());
        type(forgot, R.id.input_username, "9800000003");
        click(forgot, R.id.btn_forgot);
        // The server's answer shows the number with only its last four digits in clear.
        assertTrue(waitForDialog("sent").contains("XXXXXX0003"));
        click(forgot, R.id.back);
        follow(forgot, ActivityLogin.class);
    }

    @Test
    public void changedPasswordWorksAtNextLoginAndTheOldOneNoLonger() throws Exception {
        loggedIn("9800000006", "fos1234", "FOS");
        // The finally block changes the password back with a direct GET, even if an assertion
        // failed, so later tests and classes still log in with the seeded password.
        try {
            ActivityHome home = open(ActivityHome.class);
            pick(menu(home), home.getString(R.string.change_password));
            Activity change = follow(home, ActivityChangePassword.class);
            type(change, R.id.edtoldpwd, "fos1234");
            type(change, R.id.edtnewpwd, "fos9876");
            type(change, R.id.edtconfirmpwd, "fos9876");
            click(change, R.id.btnchange);
            waitForDialog("Password changed");
            assertEquals("fos9876", prefs().getString("pin", ""));

            // The old password must now be refused by the server.
            logIn("9800000006", "fos1234");
            waitForDialog("Invalid username or password");
            ActivityLogin login = logIn("9800000006", "fos9876");
            waitForNext(login);
            follow(login, ActivityHome.class);
        } finally {
            CustomHttpClient.executeHttpGet(AppUtils.CHGPASSWORD_URL.replace("<usnm>", "9800000006").replace("<pass>", "fos9876")
                    .replace("<opwd>", "fos9876").replace("<npwd>", "fos1234"));
        }
    }

    @Test
    public void changePasswordChecksEmptyAndUnmatchedFields() {
        loggedIn("9800000006", "fos1234", "FOS");
        Activity change = open(ActivityChangePassword.class);
        click(change, R.id.btnchange);
        // The old-password field is checked first. A mismatched confirmation is caught before any
        // request, so the stored pin stays unchanged.
        assertEquals(change.getString(R.string.err_oldpwd), ShadowToast.getTextOfLatestToast());
        type(change, R.id.edtoldpwd, "fos1234");
        type(change, R.id.edtnewpwd, "fos9876");
        type(change, R.id.edtconfirmpwd, "fos9877");
        click(change, R.id.btnchange);
        assertEquals(change.getString(R.string.err_confirmpwd), ShadowToast.getTextOfLatestToast());
        assertEquals("fos1234", prefs().getString("pin", ""));
    }

    @Test
    public void logoutReturnsToLogin() {
        loggedIn("9800000004", "agent1234", "Agent");
        ActivityHome home = open(ActivityHome.class);
        pick(menu(home), home.getString(R.string.logout));
        follow(home, ActivityLogin.class);
        // Logout stores empty strings, not absent keys, so the non-empty defaults passed here
        // prove that the values were written.
        assertEquals("", prefs().getString("username", "x"));
        assertEquals("", prefs().getString("pin", "x"));
    }

    @Test
    public void restoreStartsAFreshFirstRun() {
        loggedIn("9800000004", "agent1234", "Agent");
        ActivityHome home = open(ActivityHome.class);
        pick(menu(home), home.getString(R.string.restore));
        // Restore finishes Home. The next start goes from Language to Welcome again, so the
        // welcome flag has been reset.
        assertTrue(home.isFinishing());
        ActivityLanguage language = open(ActivityLanguage.class);
        click(language, R.id.next_action_button);
        follow(language, ActivityWelcome.class);
    }
}
