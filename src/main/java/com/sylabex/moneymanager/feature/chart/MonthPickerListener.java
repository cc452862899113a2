package com.sylabex.moneymanager.feature.chart;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

/**
 * Month popup for the monthly view. A pick replaces currentDate and reloads.
 */
class MonthPickerListener extends DatePickerPopup {
    final ChartActivity activity;

    MonthPickerListener(final ChartActivity activity, final View parent, final int startYear, final int endYear,
                           final boolean onlyMonth) {
        super(parent, startYear, endYear, onlyMonth);

        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month) {
        // Starts from now, so the day of month and time of day are kept; only year and month are
        // replaced.
        java.util.Calendar cd = java.util.Calendar.getInstance();
        cd.set(Calendar.YEAR, year);
        cd.set(Calendar.MONTH, month);

        activity.currentDate = cd;
        activity.refresh();
    }

}
