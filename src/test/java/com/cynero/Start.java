/*
 * Takes the launch Intent from the package manager, starts that Activity through its lifecycle,
 * lays the window's decor view out at a fixed 1080×1920 and draws it into an ARGB bitmap before
 * walking the view tree for text. Under native graphics mode the drawn bitmap holds real pixels.
 */
package com.cynero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app: with Robolectric as the host, launches the manifest's launcher Activity,
 * saves a picture of its window as target/screen.png and prints the screen's text.
 * Run by the README's start command; the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the package declares no launcher Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cynero");
        // The Activity class is loaded by the name in the Intent's component and built with that
        // Intent; setup takes it through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the work posted to the main looper so that views filled in after resume are drawn
        // too.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The window is laid out at a fixed phone size because no real display sizes it; the
        // bitmap has the same size, so the whole window fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so compress ignores the quality 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (picture: target/screen.png):");
        printText(root);
    }

    private static void printText(View view) {
        // A hidden or gone view is skipped together with all its children; Buttons and EditTexts
        // are TextViews, so their text is printed too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
