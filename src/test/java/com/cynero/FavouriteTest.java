/*
 * Robolectric test of operator favourites, run as an Agent starting from Home tile 0. An operator
 * is added from the add-favourite list through its confirmation dialog. The test then goes back to
 * the favourites list, opens the saved operator's proceed screen and checks that pressing back
 * clears the stored operator code. row() finds an operator's row by its bound label.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rows are matched by the operator label text that text() returns, which ends with a newline.
 */
public class FavouriteTest extends AppTest {

    /** The row of a list showing the given operator, as its adapter binds it. */
    static View row(Activity screen, String name) {
        // Searches every adapter position, binding each row fresh, and fails the test when no row
        // shows the name.
        ListView list = screen.findViewById(R.id.gridviewmobile);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row.findViewById(R.id.textoptr)).equals(name + "\n")) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void anAddedFavouriteIsListedAndOpensItsProceedScreen() {
        loggedIn("9800000004", "agent1234", "Agent");
        ActivityHome home = open(ActivityHome.class);
        ((GridView) home.findViewById(R.id.gridviewtab)).performItemClick(null, 0, 0);
        Activity favourites = follow(home, ActivityFavouriteOperator.class);
        click(favourites, R.id.img_addoptr);
        Activity add = follow(favourites, ActivityAddFavouriteOperator.class);
        // The prepaid operator list fills asynchronously, so rows are only searched once at least
        // one exists.
        waitFor("the prepaid operators", () -> ((ListView) add.findViewById(R.id.gridviewmobile)).getAdapter() != null
                && ((ListView) add.findViewById(R.id.gridviewmobile)).getAdapter().getCount() > 0);

        row(add, "Jio").findViewById(R.id.linlaymain).performClick();
        // The whole dialog text is compared, so a change to any label or to button order fails the
        // check.
        assertEquals("Add Favourite.\nAre you sure want to Add? Jio\nClose\nAdd\n", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // Going back from the add screen reopens the favourites list, which is expected to show
        // the new favourite.
        click(add, R.id.linlay_backoperator);

        favourites = follow(add, ActivityFavouriteOperator.class);
        row(favourites, "Jio").findViewById(R.id.linlaymain).performClick();
        Activity screen = follow(favourites, ActivityMobileOperatorProceed.class);
        assertEquals("Jio\n", text(screen.findViewById(R.id.input_op)));

        screen.onBackPressed();
        // Back from the proceed screen resets the stored operator code to an empty string; the "?"
        // default catches a missing key.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(screen).getString("operatorprefcode", "?"));
        follow(screen, ActivityMobileOperator.class);
    }
}
