/*
 * For each language button, taps it, logs in as the seeded Agent, and checks that Home's second
 * tile label and the prepaid form's empty-number error both come out in that language. Buttons and
 * expected rows are matched by index.
 */
package com.cynero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;

/** The language chosen on the first screen reaches Home's tiles and a form's field error. */
public class LanguageSwitchTest extends AppTest {

    @Test
    public void homeTileAndRechargeErrorFollowTheChosenLanguage() {
        int[] buttons = {R.id.button_hindi, R.id.button_gujarati, R.id.button_english};
        // Row i belongs to buttons[i] and holds the tile label first and the field error second,
        // so the two arrays must stay in the same order.
        String[][] expected = {
                {"मोबाइल", "मान्य मोबाइल नंबर दर्ज करें"},
                {"મોબાઇલ", "માન્ય મોબાઇલ નંબર દાખલ કરો"},
                {"Mobile", "Enter a valid mobile number"}};
        for (int i = 0; i < buttons.length; i++) {
            click(open(ActivityLanguage.class), buttons[i]);

            ActivityHome home = HomeTest.home(RechargeTest.AGENT, RechargeTest.PIN, "Agent");
            assertEquals(expected[i][0], HomeTest.label((GridView) home.findViewById(R.id.gridviewtab), 1));

            Activity form = RechargeTest.airtel();
            type(form, R.id.input_amount, "10");
            click(form, R.id.btnrecharge);
            // The error view's text is compared with a trailing newline appended, since the
            // read-back text ends with one.
            assertEquals(expected[i][1] + "\n", text(form.findViewById(R.id.errorprepaidNumber)));
        }
    }
}
