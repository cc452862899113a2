/*
 * Drives the forgot-PIN flow under Robolectric. The preferences are seeded with a PIN, a security
 * question and its answer. The lock screen's forgot button then starts ForgotPinActivity, and that
 * started intent is reused to build it. Each answer is judged by the text of the dialog it raises.
 */
package com.sylabex.moneymanager.feature.forgotpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.StartAppTest;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPinActivityTest {

    /**
     * Runs pending main-looper work so the dialog raised by the last click exists, then returns
     * the text gathered from its whole view tree.
     */
    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        return StartAppTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void rightSecurityAnswerShowsThePinWrongOneIsRefused() {
        // commit writes synchronously, so the PIN, question and answer are stored before the lock
        // screen is built and reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pin", "123456").putString("question_security", "Colour of the sky?")
                .putString("answer_security", "Blue").commit();
        InputPinActivity lock = Robolectric.buildActivity(InputPinActivity.class).setup().get();
        lock.findViewById(R.id.btForgotPin).performClick();
        Intent intent = shadowOf(lock).getNextStartedActivity();
        assertEquals(ForgotPinActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives ForgotPinActivity whatever extras the lock screen
        // put in it.
        ForgotPinActivity forgot = Robolectric.buildActivity(ForgotPinActivity.class, intent).setup().get();
        assertEquals("Colour of the sky?", ((EditText) forgot.findViewById(R.id.etQuestion)).getText().toString());
        EditText answer = forgot.findViewById(R.id.etAnswer);

        answer.setText("green");
        forgot.findViewById(R.id.btSend).performClick();
        String refused = dialogText();
        // The dialog text is passed as the failure message, so a mismatch prints what was actually
        // shown.
        assertTrue(refused, refused.contains(forgot.getString(R.string.question_is_wrong)));
        assertFalse(refused.contains("123456"));

        // The stored answer is "Blue", so "bLUE" passing shows the answer check ignores letter
        // case.
        answer.setText("bLUE");
        forgot.findViewById(R.id.btSend).performClick();
        String shown = dialogText();
        assertTrue(shown, shown.contains("123456"));
    }
}
