/*
 * Robolectric tests of a Distributor's downline, reached through tiles 0 and 1 of the
 * Distributor's Home grid. list() gathers the text of every row of the user list. The creation
 * form is filled through spinners that load their choices asynchronously, so pick() waits for each
 * one. A created user is then checked by logging in with the returned password and finding the
 * user in the list.
 */
package com.cynero;

import static com.cynero.DmrTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A Distributor's downline: the user list and adding a user (tiles 0 and 1 of the Distributor's grid). */
public class DownlineTest extends AppTest {

    /**
     * Logs in as the seeded Distributor and goes through DmrTest.fromHome to the screen behind the
     * given tile.
     */
    static Activity distributor(int tile, Class<? extends Activity> screen) {
        return fromHome("9800000003", "dist1234", "Distributor", tile, screen);
    }

    static String list(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        // Waits for at least one row, then joins the text of every row as the adapter binds it,
        // including rows outside the visible area.
        waitFor("the list", () -> list.getCount() > 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) rows.append(text(list.getAdapter().getView(i, null, list)));
        return rows.toString();
    }

    private static void pick(Activity a, int spinner, int position) {
        Spinner s = a.findViewById(spinner);
        // Choices arrive asynchronously, so it waits until the position exists before selecting
        // it.
        waitFor("the choices", () -> s.getCount() > position);
        s.setSelection(position);
    }

    @Test
    public void distributorSeesTheDownlineUsers() {
        String shown = list(distributor(0, ActivityChildList.class));
        assertTrue(shown, shown.contains("Anil Agent\n9800000004\nAgent\n5000.00"));
        assertTrue(shown, shown.contains("Farida FOS"));
        // Users above the Distributor in the hierarchy must not appear in its downline.
        assertFalse(shown, shown.contains("Meena MasterDealer"));
    }

    @Test
    public void addedUserIsListedAndCanLogIn() throws Exception {
        Activity a = distributor(1, ActivityCreateUser.class);
        type(a, R.id.edtname, "Kiran Retail");
        type(a, R.id.edtmobile, "9812345678");
        type(a, R.id.edtemail, "kiran@shop.example");
        pick(a, R.id.spinstate, 2);
        pick(a, R.id.spincity, 2);
        // State index 2 must end up selected with city index 2 of that state's list.
        assertEquals("Maharashtra", ((Spinner) a.findViewById(R.id.spinstate)).getSelectedItem());
        assertEquals("Pune", ((Spinner) a.findViewById(R.id.spincity)).getSelectedItem());
        click(a, R.id.btnsubmit);
        // The success dialog carries the login id and the password the backend generated.
        assertTrue(waitForDialog("created").contains("Agent Kiran Retail created. Login id: 9812345678, password: Pw5678"));

        // Logs the new user in straight against the backend with the reported password; replace is
        // used here, so the placeholders are matched literally.
        String login = CustomHttpClient.executeHttpGet(AppUtils.LOGIN_URL.replace("<usnm>", "9812345678").replace("<pass>", "Pw5678"));
        assertTrue(login, login.contains("\"Message\":\"SUCCESS\""));
        // A newly created user is listed with a 0.00 balance.
        assertTrue(list(distributor(0, ActivityChildList.class)).contains("Kiran Retail\n9812345678\nAgent\n0.00"));
    }

    @Test
    public void distributorCannotAddAUserAboveItself() {
        Activity a = distributor(1, ActivityCreateUser.class);
        type(a, R.id.edtname, "Big Dealer");
        type(a, R.id.edtmobile, "9812340000");
        pick(a, R.id.spinstate, 1);
        pick(a, R.id.spincity, 1);
        // User type index 2 is the type the backend refuses for a Distributor, as the expected
        // message shows.
        pick(a, R.id.spinusertype, 2);
        click(a, R.id.btnsubmit);
        assertTrue(waitForDialog("You cannot create a user of type MasterDealer").contains("Failed"));
    }

    @Test
    public void emptyNameShowsTheError() {
        Activity a = distributor(1, ActivityCreateUser.class);
        click(a, R.id.btnsubmit);
        assertEquals(a.getString(R.string.err_cu_name), ShadowToast.getTextOfLatestToast());
    }
}
