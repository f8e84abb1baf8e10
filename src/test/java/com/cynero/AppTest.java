package com.cynero;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: a user as the app knows one (default preferences), screens built as the app
 * starts them, and bounded waits for the background requests to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Each test class starts from the backend stand-in's seeded state. */
    @BeforeClass
    public static void seededBackend() throws Exception {
        CustomHttpClient.executeHttpGet("http://rechargehub.example/standin/reset");
    }

    /** No screen of the class sent a password to the backend over plain http (the stand-in logs each request). */
    @AfterClass
    public static void passwordsTravelOverTls() throws Exception {
        for (String line : new String(Files.readAllBytes(Paths.get("target/standin.log"))).split("\n")) {
            if (line.matches("(GET|POST) http://.*[?&](pwd|password)=[^&\\s]+.*")) fail("password sent over plain http: " + line);
        }
    }

    /** Saves the preferences that a login leaves for a seeded user of the backend stand-in. */
    protected static void loggedIn(String username, String pin, String type) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("welcomepref", true).putString("username", username).putString("pin", pin)
                .putString("ut_type", type).commit();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    protected static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for a dialog showing the given text and returns all of its text. */
    protected static String waitForDialog(String contains) {
        waitFor("a dialog with \"" + contains + "\"", () -> dialogText().contains(contains));
        return dialogText();
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    /** All visible text under a view, one line each. */
    protected static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
