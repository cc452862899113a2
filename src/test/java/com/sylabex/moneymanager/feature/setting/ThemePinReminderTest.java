/*
 * Robolectric tests drive the settings screens for theme colour, PIN, quick open and the daily
 * reminder, then check what those screens write to the default shared preferences and what later
 * screens do with it. Each test builds activities with Robolectric and taps views through helpers
 * imported from SettingScreenTest. It reads stored values back through pref and looks at dialogs,
 * started intents, alarms and notifications through Robolectric shadows. setUp makes AsyncTask
 * work finish inline and grants storage permissions, so each flow runs to its end within the test
 * method.
 */
package com.sylabex.moneymanager.feature.setting;

import static com.sylabex.moneymanager.feature.setting.SettingScreenTest.click;
import static com.sylabex.moneymanager.feature.setting.SettingScreenTest.dialogText;
import static com.sylabex.moneymanager.feature.setting.SettingScreenTest.idle;
import static com.sylabex.moneymanager.feature.setting.SettingScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.feature.setting.changepin.ChangePinActivity;
import com.sylabex.moneymanager.feature.setting.changetheme.ChangeThemeActivity;
import com.sylabex.moneymanager.feature.setting.newest.SettingActivity;
import com.sylabex.moneymanager.feature.setting.quickopen.QuickOpenActivity;
import com.sylabex.moneymanager.feature.setting.reminder.ReminderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/** Theme colour, PIN, quick open and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class ThemePinReminderTest {
    /**
     * Application context used for every preference read and every string lookup, so expected
     * texts come from the same resources the screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTasks run synchronously on the calling thread, so background work started by a tap
        // has finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Storage permissions are granted up front, so no screen stops at a permission request
        // partway through a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the raw stored object and passes it through String.valueOf, so a missing key comes
     * back as the text "null" and a stored Boolean as "true" or "false". The tests compare against
     * these strings.
     */
    private String pref(String key) {
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(app).getAll().get(key));
    }

    @Test
    public void savedThemeColourColoursTheScreensAfterTheRestart() {
        ChangeThemeActivity t = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
        Spinner spinner = t.findViewById(R.id.spWarna);
        // Before anything is saved, the spinner shows the first theme, "Red Amber".
        assertEquals("Red Amber", spinner.getSelectedItem());
        spinner.setSelection(1);
        // Spinner selection callbacks are posted rather than run at once, so the looper is idled
        // before Save reads the choice.
        idle();
        click(t, R.id.btSave);
        // Position 1 is Blue, stored as a lowercase ARGB hex string together with its display
        // name.
        assertEquals("#ff1976d2", pref("themeColor"));
        assertEquals("Blue", pref("themeName"));
        assertEquals(app.getString(R.string.set_color_successfully), dialogText());
        // Dismissing the success dialog restarts the app at InputPinActivity, so the new colour is
        // applied from the start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(InputPinActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The saved text "#ff1976d2" becomes the int 0xff1976d2 when it is applied to the status
        // bar of a newly built screen.
        assertEquals(0xff1976d2, s.getWindow().getStatusBarColor());
        assertEquals("Blue", text(s, R.id.tvTheme));
        // A fresh theme screen preselects position 1 from the saved name, not the default position
        // 0.
        assertEquals(1, ((Spinner) Robolectric.buildActivity(ChangeThemeActivity.class).setup().get()
                .findViewById(R.id.spWarna)).getSelectedItemPosition());
    }

    /**
     * Fills all four fields on every call, so each validation case starts from fully known input
     * and not from the previous attempt.
     */
    private void type(ChangePinActivity p, String pin, String confirm, String question, String answer) {
        ((EditText) p.findViewById(R.id.etPin)).setText(pin);
        ((EditText) p.findViewById(R.id.etConfirmPin)).setText(confirm);
        ((EditText) p.findViewById(R.id.etQuestion)).setText(question);
        ((EditText) p.findViewById(R.id.etAnswer)).setText(answer);
        click(p, R.id.ibSave);
    }

    @Test
    public void pinIsCheckedSavedAndThenGuardsTheStart() {
        ChangePinActivity p = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        // The PIN switch starts off, and the form only takes effect once the switch is on.
        assertEquals(app.getString(R.string.inactive_pin), text(p, R.id.tvStatus));
        p.findViewById(R.id.sPin).performClick();
        assertEquals(app.getString(R.string.active_pin), text(p, R.id.tvStatus));

        // The rejected cases run in this order: five digits fails the length rule, then a
        // mismatched confirmation, then an empty question, then an empty answer.
        type(p, "12345", "12345", "Pet?", "Rex");
        assertEquals(app.getString(R.string.pin_length_6_digits), dialogText());
        type(p, "123456", "654321", "Pet?", "Rex");
        assertEquals(app.getString(R.string.pin_not_match), dialogText());
        // A mismatch also puts an error on the confirm field. The check after the valid save shows
        // that this error is cleared again.
        assertEquals(app.getString(R.string.pin_not_match), ((EditText) p.findViewById(R.id.etConfirmPin)).getError());
        type(p, "123456", "123456", "", "Rex");
        assertEquals(app.getString(R.string.security_questions_answers_must_be_filled_in), dialogText());
        type(p, "123456", "123456", "Pet?", "");
        assertEquals(app.getString(R.string.security_questions_answers_must_be_filled_in), dialogText());
        // After four rejected saves, pref still gives "null", so validation stopped each save
        // before anything was stored.
        assertEquals("null", pref("pin"));

        type(p, "123456", "123456", "Pet?", "Rex");
        assertNull(((EditText) p.findViewById(R.id.etConfirmPin)).getError());
        // The PIN, question and answer are stored as plain strings under their own keys.
        assertEquals("123456", pref("pin"));
        assertEquals("Pet?", pref("question_security"));
        assertEquals("Rex", pref("answer_security"));
        assertEquals(app.getString(R.string.set_pin_successfully), dialogText());
        assertEquals(app.getString(R.string.active), text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tvSetPin));

        // The start now asks for the PIN instead of opening the main screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The started-activity queue has just been drained, so the null check below sees only what
        // InputPinActivity itself starts. With a PIN set, it shows the entry field and forwards
        // nowhere.
        InputPinActivity lock = Robolectric.buildActivity(InputPinActivity.class).setup().get();
        assertNotNull(lock.findViewById(R.id.etPin));
        assertNull(shadowOf(lock).getNextStartedActivity());

        // Switching off clears the PIN.
        p = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        // Turning the switch off and saving removes the stored PIN, so pref returns "null" once
        // more.
        p.findViewById(R.id.sPin).performClick();
        click(p, R.id.ibSave);
        assertEquals("null", pref("pin"));
    }

    @Test
    public void quickOpenStartsWithAddExpense() {
        QuickOpenActivity q = Robolectric.buildActivity(QuickOpenActivity.class).setup().get();
        // Quick add is switched on and saved. The value is stored as a Boolean, so pref gives
        // "true".
        q.findViewById(R.id.sQuickAdd).performClick();
        click(q, R.id.btSave);
        assertEquals("true", pref("isOnQuickAdd"));
        assertEquals(app.getString(R.string.active), text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tvQuickAdd));

        // With no PIN stored, InputPinActivity forwards straight to the main screen, and the
        // intent carries requestCode 4.
        InputPinActivity lock = Robolectric.buildActivity(InputPinActivity.class).setup().get();
        Intent toMain = shadowOf(lock).getNextStartedActivity();
        assertEquals(4, toMain.getIntExtra("requestCode", 0));
        // The main screen is built from that forwarded intent. After idling, it opens
        // InputActivity, the add-expense screen.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        idle();
        Intent input = shadowOf(m).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
    }

    @Test
    public void reminderIsScheduledNotifiesRearmsAndCancels() {
        // A language is saved before the screen opens. It is removed again before the alarm fires,
        // so delivery without a saved language is covered too.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(".lang", "en").commit();
        ReminderActivity r = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // 07:00 is shown when no reminder time has been stored.
        assertEquals("07:00", text(r, R.id.tvTime));
        r.findViewById(R.id.sReminder).performClick();
        click(r, R.id.tvTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        // Confirming the picker sets 21:30. The idle lets the time label update before Save reads
        // it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(r, R.id.btSave);
        // The time is stored as "HH:mm" text under the key sReminder.
        assertEquals("21:30", pref("sReminder"));
        assertEquals("true", pref("isOnReminder"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The scheduled alarm is an RTC_WAKEUP alarm that repeats every INTERVAL_DAY, and its
        // trigger time falls at 21:30 local time, later than now.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // The alarm fires, with no language saved yet: the notification is posted and the alarm armed again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(".lang").commit();
        // Firing delivers the alarm's intent. The idle lets the receiver post the notification
        // with id 0.
        alarms.fireAlarm(alarm);
        idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.notif_message_reminder), shadowOf(n).getContentText().toString());
        // One alarm is still scheduled after the firing, so delivery does not leave the reminder
        // unscheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());

        r = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        // Switching off and saving stores false and leaves no alarm scheduled.
        r.findViewById(R.id.sReminder).performClick();
        click(r, R.id.btSave);
        assertEquals("false", pref("isOnReminder"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
