package com.cynero;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** What the report tests share: Home's tiles, the date pickers, the rows a list shows, payments made at the stand-in. */
abstract class ReportTestBase extends AppTest {

    /** Logs in, opens Home, taps the tile with the given label and opens the screen it starts. */
    static Activity fromHome(String user, String pin, String type, int label, Class<? extends Activity> screen) {
        loggedIn(user, pin, type);
        ActivityHome home = open(ActivityHome.class);
        GridView grid = home.findViewById(R.id.gridviewtab);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid)).trim().equals(home.getString(label))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return follow(home, screen);
            }
        }
        throw new AssertionError("no tile " + home.getString(label));
    }

    static ListView list(Activity screen) {
        ListView l = screen.findViewById(R.id.listreport);
        return l != null ? l : screen.findViewById(R.id.ListViewdthtoll);
    }

    /** Waits for the list the screen loads as it opens; returns what each row shows. */
    static List<String> shown(Activity screen) {
        waitFor("the list", () -> list(screen).getAdapter() != null);
        return rows(screen);
    }

    /** Waits until the screen has set a new list after the given action; returns what each row shows. */
    static List<String> load(Activity screen, Runnable action) {
        ListAdapter before = list(screen).getAdapter();
        action.run();
        waitFor("the list", () -> list(screen).getAdapter() != before);
        return rows(screen);
    }

    static List<String> rows(Activity screen) {
        ListView l = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) rows.add(text(l.getAdapter().getView(i, null, l)));
        return rows;
    }

    /** Picks the dates (days ago) with the date pickers and taps search. */
    static List<String> range(Activity screen, int fromDaysAgo, int toDaysAgo) {
        pick(screen, R.id.edtfrmdt, LocalDate.now().minusDays(fromDaysAgo));
        pick(screen, R.id.edttodt, LocalDate.now().minusDays(toDaysAgo));
        return load(screen, () -> click(screen, R.id.imagesearch));
    }

    static void pick(Activity screen, int field, LocalDate d) {
        click(screen, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Calls one of the app's URLs at the stand-in for a user, as a payment screen would. */
    static JSONObject call(String url, String user, String pin, String... values) throws Exception {
        url = url.replace("<usnm>", user).replace("<pass>", pin);
        for (int i = 0; i < values.length; i += 2) url = url.replace(values[i], URLEncoder.encode(values[i + 1], "UTF-8"));
        JSONObject answer = new JSONObject(CustomHttpClient.executeHttpGet(url));
        if (!answer.getString("status").equals("0")) throw new AssertionError(answer.toString());
        return answer;
    }

    static JSONObject recharge(String user, String pin, String number, String amount) throws Exception {
        return call(AppUtils.RECHARGE_URL, user, pin, "<opcd>", "RA", "<mob>", number, "<amt>", amount);
    }

    static JSONObject payBill(String user, String pin, String serviceNo, String amount) throws Exception {
        return call(AppUtils.ELERECHARGE_URL, user, pin, "<opcd>", "TPE", "<accno>", serviceNo, "<cmob>", "9811112222",
                "<opt1>", "", "<amt>", amount, "<cnm>", "Test Customer", "<opt2>", "", "<dcty>", "", "<rechtyp>", "");
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
