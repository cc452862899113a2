/*
 * Date popup for the home screen. When the user picks a date, it replaces the activity's calendar
 * with a new one set to the chosen year and month on day 1, then rebuilds the pages.
 */
package com.sylabex.moneymanager.feature.main;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

class MonthYearPopup extends DatePickerPopup {

    final MainActivity activity;

    MonthYearPopup(MainActivity activity, View parent, int width, int height, boolean focusable) {
        super(parent, width, height, focusable);
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);
        activity.calendar = calendar;
        activity.refreshPages();
    }
}
