/*
 * Robolectric tests of Home's bottom-sheet menu, its chat icon and the water tile. menu() opens a
 * fresh Home with no popups and taps a bottom-sheet item by its label. The screens that follow are
 * checked through waitForText, which polls all text in the window. The notification case first
 * feeds two messages to the Firebase messaging service, then lists, deletes and clears them and
 * counts what remains in the local store.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The bottom sheet's menu, the chat icon and the coming-soon tile. */
public class HomeMenuTest extends AppTest {

    /** Opens the bottom sheet of a fresh Home and taps the item with the given label. */
    static ActivityHome menu(int label) {
        // Builds a Home with the advert and update prompt already suppressed, so the bottom sheet
        // is the latest dialog after the fab click.
        ActivityHome home = HomeTest.home("9800000004", "agent1234", "Agent");
        click(home, R.id.fab);
        HomeTest.tap((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridviewfloat), home.getString(label));
        return home;
    }

    static String waitForText(Activity screen, String contains) {
        // Polls until the whole window's text contains the string, then returns that text for
        // further checks.
        waitFor("\"" + contains + "\" on the screen", () -> text(screen.getWindow().getDecorView()).contains(contains));
        return text(screen.getWindow().getDecorView());
    }

    static int stored(Activity screen) {
        // Counts the messages that remain in the local store, independently of the list adapter.
        FcmMessageDataSource source = new FcmMessageDataSource(screen);
        source.open();
        return source.get(null).size();
    }

    @Test
    public void receivedMessagesAreListedDeletedAndCleared() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Delivers the messages on a background thread, as Firebase does, waits for it, then runs
        // what was posted to the main looper.
        Thread host = new Thread(() -> {
            service.onMessageReceived(new RemoteMessage(Map.of("title", "Offer", "message", "Cashback 5% on DTH")));
            service.onMessageReceived(new RemoteMessage(Map.of("title", "Notice", "message", "Server maintenance tonight")));
        });
        host.start();
        host.join();
        ShadowLooper.idleMainLooper();

        Activity inbox = follow(menu(R.string.notification), FCMmessageActivity.class);
        ListView list = inbox.findViewById(R.id.listmsg);
        String shown = waitForText(inbox, "Cashback 5% on DTH");
        assertTrue(shown, shown.contains("Server maintenance tonight") && shown.contains("Offer"));
        assertEquals(2, list.getAdapter().getCount());

        // Deletes the first visible row; both the adapter and the stored messages must drop to
        // one.
        list.getChildAt(0).findViewById(R.id.imgdelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, stored(inbox));

        click(inbox, R.id.imagedeletemsg);
        // Clearing all asks for confirmation through an AlertDialog, and its positive button
        // empties both list and store.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, stored(inbox));
    }

    @Test
    public void shareOffersTheAppMessage() {
        ActivityHome home = menu(R.string.sharechoose);
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent carrying the share message text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(home.getString(R.string.shareappmsg), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity about = follow(menu(R.string.ttlabout_us), ActivityAboutus.class);
        assertEquals("Version : 1.0", ((TextView) about.findViewById(R.id.textversion)).getText().toString());
    }

    @Test
    public void contactShowsTheCompanyDetails() {
        // Clears the cached company info, so the screen has to load the details from the backend.
        AppUtils.compinfolist.clear();
        Activity care = follow(menu(R.string.contact_us), ActivityCustomerCare.class);
        String shown = waitForText(care, "1800-000-0000");
        assertTrue(shown, shown.contains("support@rechargehub.example") && shown.contains("12 Market Road, Ahmedabad"));
    }

    @Test
    public void tollFreeNumbersForMobileAndDth() {
        Activity mobile = follow(menu(R.string.mobiletollfree), ActivityMobiletoll.class);
        String shown = waitForText(mobile, "Airtel");
        // The mobile list must hold only mobile operators, so a DTH name must be absent.
        assertTrue(shown, shown.contains("198") && shown.contains("Jio") && shown.contains("1991") && !shown.contains("DISH TV"));
        mobile.onBackPressed();
        // Back from the toll-free list returns to Home.
        follow(mobile, ActivityHome.class);

        Activity dth = follow(menu(R.string.dthtollfree), ActivityDthtoll.class);
        shown = waitForText(dth, "TATASKY DTH");
        assertTrue(shown, shown.contains("18002086633") && shown.contains("DISH TV") && !shown.contains("Jio"));
    }

    @Test
    public void chatShowsTheConversationAndSendsAMessage() {
        ActivityHome home = HomeTest.home("9800000004", "agent1234", "Agent");
        click(home, R.id.imagechat);
        Activity chat = follow(home, ActivityChat.class);
        waitForText(chat, "Welcome to RechargeHub support. How can we help you?");

        click(chat, R.id.btnsend);
        // Sending an empty message only shows the error toast.
        assertEquals(chat.getString(R.string.err_msg_chat), ShadowToast.getTextOfLatestToast());

        type(chat, R.id.input_message, "Please call me about my DTH recharge");
        click(chat, R.id.btnsend);
        // The input is cleared once the message is sent, and the conversation then shows both
        // sides.
        waitFor("the sent message", () -> ((TextView) chat.findViewById(R.id.input_message)).length() == 0);
        String shown = waitForText(chat, "Please call me about my DTH recharge");
        assertTrue(shown, shown.contains("You") && shown.contains("Support"));
    }

    @Test
    public void waterTileSaysComingSoon() {
        ActivityHome home = HomeTest.home("9800000004", "agent1234", "Agent");
        HomeTest.tile(home, R.string.TITLE_WATER_HOME);
        Activity soon = follow(home, ActivityCommingsoon.class);
        waitForText(soon, soon.getString(R.string.comingsoon_msg));
        // The back control on the coming-soon screen leads to Home.
        click(soon, R.id.linlay_back);
        follow(soon, ActivityHome.class);
    }
}
