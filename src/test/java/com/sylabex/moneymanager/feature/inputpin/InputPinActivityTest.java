/*
 * Covers the start of the app: the splash screen, the PIN lock screen and what the lock screen
 * forwards to MainActivity. Preferences are set before each activity is built. Each started intent
 * is taken with next, which checks its target and returns it to build the following activity.
 * Tests cover the pass-through when no PIN is stored, the quick-add start code, PIN entry and
 * fingerprint unlock.
 */
package com.sylabex.moneymanager.feature.inputpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.StartAppTest;
import com.sylabex.moneymanager.feature.forgotpin.ForgotPinActivity;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;
import com.sylabex.moneymanager.util.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class InputPinActivityTest {

    /**
     * The default shared preferences, which the splash and lock screens read and the tests write
     * with commit before building them.
     */
    private static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Pops the next intent the activity started, fails unless it targets the expected class, and
     * returns it so the test can build that activity from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launcherAppliesLanguageThenOpensMainWithoutPin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing stored, the splash screen writes "in" under ".lang" and applies a
        // two-letter locale before handing over to the lock screen.
        assertEquals("in", prefs().getString(".lang", null));
        assertEquals(2, LocaleHelper.getCurrentLocale().toString().length());
        assertTrue(splash.isFinishing());
        InputPinActivity lock = Robolectric.buildActivity(InputPinActivity.class,
                next(splash, InputPinActivity.class)).setup().get();
        // Without a PIN the lock screen passes straight through. It gives MainActivity requestCode
        // 0, since the launching intent carried none, and finishes.
        assertEquals(0, next(lock, MainActivity.class).getIntExtra("requestCode", -1));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void quickOpenMakesAPlainStartAddAnExpenseButWidgetCodesWin() {
        // The quick-add flag is set before either lock screen is built, so both starts see it.
        prefs().edit().putBoolean("isOnQuickAdd", true).commit();
        InputPinActivity plain = Robolectric.buildActivity(InputPinActivity.class).setup().get();
        // A plain start with quick add on forwards requestCode 4.
        assertEquals(4, next(plain, MainActivity.class).getIntExtra("requestCode", -1));
        InputPinActivity widget = Robolectric.buildActivity(InputPinActivity.class,
                new Intent().putExtra("requestCode", 1)).setup().get();
        // An intent that already carries a requestCode keeps it, even with quick add on.
        assertEquals(1, next(widget, MainActivity.class).getIntExtra("requestCode", -1));
    }

    @Test
    public void pinLocksTheAppWrongPinIsRefusedRightPinPassesRequestCodeOn() {
        prefs().edit().putString("pin", "123456").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        InputPinActivity lock = Robolectric.buildActivity(InputPinActivity.class,
                next(splash, InputPinActivity.class).putExtra("requestCode", 5)).setup().get();
        // With a PIN stored, the lock screen stays open waiting for input.
        assertFalse(lock.isFinishing());
        EditText pin = lock.findViewById(R.id.etPin);

        pin.setText("654321");
        lock.findViewById(R.id.btUnlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong PIN starts nothing and keeps the screen open; the dialog that follows carries
        // sp_pin_wrong.
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        assertTrue(StartAppTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(lock.getString(R.string.sp_pin_wrong)));

        pin.setText("123456");
        lock.findViewById(R.id.btUnlock).performClick();
        // The right PIN starts MainActivity with the code the lock screen was given and closes the
        // lock.
        assertEquals(5, next(lock, MainActivity.class).getIntExtra("requestCode", -1));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintUnlocksWhenTheDeviceHasOne() {
        prefs().edit().putString("pin", "123456").commit();
        // The granted permission, detected hardware and one enrolled fingerprint together make the
        // lock screen offer fingerprint unlock, shown by tvFingerprint.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ActivityController<InputPinActivity> c = Robolectric.buildActivity(InputPinActivity.class,
                new Intent().putExtra("requestCode", 4)).setup();
        InputPinActivity lock = c.get();
        assertTrue(lock.findViewById(R.id.tvFingerprint).isShown());
        // Fires the success callback of the authentication the lock screen started; idling
        // delivers it before the started intent is read.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, next(lock, MainActivity.class).getIntExtra("requestCode", -1));
        c.destroy(); // the closed lock no longer listens to the sensor
        // Robolectric's fingerprint shadow throws IllegalStateException when no authentication is
        // pending, so the throw shows destroying the activity ended its request.
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);
    }
}
