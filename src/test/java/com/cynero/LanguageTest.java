/*
 * Robolectric tests of the language screen. Tapping Hindi must store "hi" under languageprefchoos
 * and redraw the prompt at once, while Next on a freshly set up activity must start the welcome
 * screen.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingHindiSavesItAndShowsHindiText() {
        ActivityLanguage activity = Robolectric.setupActivity(ActivityLanguage.class);
        TextView prompt = activity.findViewById(R.id.language_select_hi);
        // The prompt is captured before the click, so the later inequality proves the text changed
        // rather than already matching.
        String english = prompt.getText().toString();

        activity.findViewById(R.id.button_hindi).performClick();

        assertEquals("hi", PreferenceManager.getDefaultSharedPreferences(activity).getString("languageprefchoos", ""));
        assertNotEquals(english, prompt.getText().toString());
        // Since the prompt no longer equals the English text, this equality holds only if the
        // activity's own resources now resolve to the chosen language.
        assertEquals(activity.getString(R.string.please_select_your_preferred_language), prompt.getText().toString());
    }

    @Test
    public void nextOnFirstRunOpensWelcome() {
        ActivityLanguage activity = Robolectric.setupActivity(ActivityLanguage.class);

        activity.findViewById(R.id.next_action_button).performClick();

        // Reads the intent Robolectric recorded from startActivity. If nothing was started it is
        // null, and the next line fails.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
    }
}
