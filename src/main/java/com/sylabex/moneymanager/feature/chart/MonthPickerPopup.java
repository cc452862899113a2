package com.sylabex.moneymanager.feature.chart;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

/**
 * Month popup for the monthly view. A pick replaces currentDate and reloads.
 */
class MonthPickerPopup extends DatePickerPopup {
    final ChartActivity activity;

    MonthPickerPopup(final ChartActivity activity, final View parent, final int width, final int height,
                           final boolean focusable) {
        super(parent, width, height, focusable);

        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        // Starts from now, so the time of day is kept; the day becomes the 1st, so a day past the
        // picked month's end cannot roll into the next month.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        activity.currentDate = calendar;
        activity.refresh();
    }

}
