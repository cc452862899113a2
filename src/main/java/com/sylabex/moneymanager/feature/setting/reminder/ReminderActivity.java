/*
 * Edits the daily reminder. onCreate loads the saved switch state and time into hour and minute,
 * tapping the time label opens a 24-hour picker that updates them, and saving stores both
 * preferences and then schedules or cancels the alarm. The hour and minute fields are the one
 * source shared by the picker, the label and the scheduler.
 */
package com.sylabex.moneymanager.feature.setting.reminder;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.receiver.ReminderBroadcastReceiver;
import com.sylabex.moneymanager.util.PreferencesManager;

import java.util.Locale;

/**
 * Daily reminder setting: "isOnReminder" and the time "sReminder" ("HH:mm"). Saving arms or
 * cancels the daily alarm of ReminderBroadcastReceiver.
 */
public class ReminderActivity extends BaseActivity {
    private Switch reminderSwitch;
    private TextView timeText;
    private PreferencesManager prefs;
    private int hour;
    private int minute;

    public static void start(Context context) {
        Intent starter = new Intent(context, ReminderActivity.class);
        context.startActivity(starter);
    }

    private void showTime() {
        // Locale.US keeps ASCII digits with zero padding, so 7 and 5 show as 07:05, the same
        // "HH:mm" form that onCreate splits when it reads the value back.
        timeText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tvTime) {
            // The picker opens at the current hour and minute, and true selects 24-hour mode. A
            // picked time is not stored until the save button is pressed.
            new TimePickerDialog(this, (picker, h, m) -> {
                hour = h;
                minute = m;
                showTime();
            }, hour, minute, true).show();
        } else if (view.getId() == R.id.btSave) {
            prefs.putBoolean("isOnReminder", reminderSwitch.isChecked());
            // The label text is stored instead of hour and minute. This works because showTime is
            // the only place the label is set, so the text always has the form that onCreate
            // parses.
            prefs.putString("sReminder", timeText.getText().toString());
            if (reminderSwitch.isChecked()) {
                new ReminderBroadcastReceiver().scheduleReminder(this, hour, minute);
            } else {
                new ReminderBroadcastReceiver().cancelReminder(this);
            }
            showSuccess(getString(R.string.data_successfully_saved));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        setToolbarTitle(getString(R.string.st_reminder));
        setHomeAsUp(true);
        prefs = new PreferencesManager(this);
        reminderSwitch = findViewById(R.id.sReminder);
        timeText = findViewById(R.id.tvTime);
        reminderSwitch.setChecked(prefs.getBooleanWithDefault("isOnReminder", false));
        String time = prefs.getString("sReminder", "07:00");
        hour = Integer.parseInt(time.split(":")[0]);
        minute = Integer.parseInt(time.split(":")[1]);
        showTime();
    }
}
