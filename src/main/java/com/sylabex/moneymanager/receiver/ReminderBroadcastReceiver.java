/*
 * Posts a daily reminder notification and keeps its repeating alarm scheduled. scheduleReminder
 * cancels any earlier alarm, then sets an inexact daily RTC_WAKEUP alarm that targets this
 * receiver. Each onReceive applies the saved language, posts a notification that opens
 * SplashActivity, and reschedules from the stored "HH:mm" time while the reminder preference is
 * on.
 */
package com.sylabex.moneymanager.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.PreferencesManager;
import com.sylabex.moneymanager.feature.splash.SplashActivity;

import java.util.Calendar;

public class ReminderBroadcastReceiver extends BroadcastReceiver {
    private PreferencesManager prefs;

    public void cancelReminder(Context context) {
        // Only the component and request code 0 take part in matching, not the extras, so this
        // cancels the alarm that scheduleReminder set.
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        am.cancel(sender);
    }

    public void scheduleReminder(Context context, int hour, int min) {
        cancelReminder(context);

        Calendar now = Calendar.getInstance();

        // if the time has already passed today, schedule for the next day
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Example: at 08:30 with hour 7, today's 07:00 has passed, so the first alarm fires
        // tomorrow at 07:00. An equal time also counts as passed.
        if (cal.compareTo(now) <= 0) {
            cal.add(Calendar.DATE, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderBroadcastReceiver.class);
        intent.putExtra("onetime", Boolean.FALSE);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", min);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Inexact repeating lets the system batch alarms, so delivery can drift from the exact
        // minute.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = new PreferencesManager(context);
        String s = prefs.getString("sReminder", "07:00");
        boolean isOnReminder = prefs.getBooleanWithDefault("isOnReminder", false);
        // The stored time is "HH:mm", e.g. "21:30" gives hour 21 and minute 30. The default is
        // "07:00".
        int hour = Integer.parseInt(s.split(":")[0]);
        int min = Integer.parseInt(s.split(":")[1]);
        // keep the CPU awake while the notification is posted
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();

        PreferencesManager prefs = new PreferencesManager(context);
        // No saved language means "in"; an unrecognised language code falls back to "fr".
        if (prefs.getString(".lang", "in").equalsIgnoreCase("in")) {
            LocaleHelper.setLocale(context, "in");
        } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("en")) {
            LocaleHelper.setLocale(context, "en");
        } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("es")) {
            LocaleHelper.setLocale(context, "es");
        } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("hi")) {
            LocaleHelper.setLocale(context, "hi");
        } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("pt")) {
            LocaleHelper.setLocale(context, "pt");
        } else {
            LocaleHelper.setLocale(context, "fr");
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent goToSplashIntent = new Intent(context, SplashActivity.class);
        PendingIntent openMainIntent = PendingIntent.getActivity(context, 0, goToSplashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Notification notification;
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentText(context.getString(R.string.notif_message_reminder));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(openMainIntent);
        notification = mBuilder.build();
        // Notification id 0 is fixed, so each reminder replaces the one before it.
        mNotificationManager.notify(0, notification);
        wl.release();
        // The reminder is rescheduled only while the stored flag is true, and scheduleReminder
        // clears the old alarm first.
        if (isOnReminder)
            scheduleReminder(context, hour, min);
    }
}
