package com.sylabex.moneymanager.feature.main;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

class MonthYearPopup extends DatePickerPopup {

    final MainActivity activity;

    MonthYearPopup(MainActivity activity, View parent, int w, int h, boolean focusable) {
        super(parent, w, h, focusable);
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, 1);
        // Replaces the activity's calendar object. A reference obtained earlier from getCalendar
        // keeps the old date.
        activity.calendar = c;
        activity.refreshPages();
    }
}
