package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

/**
 * Month/year popup that moves the detail screen to the chosen month.
 */
class MonthYearPickerPopup extends DatePickerPopup {
    final ChartDetailActivity owner;

    MonthYearPickerPopup(ChartDetailActivity owner, View view, int width, int height, boolean focusable) {
        super(view, width, height, focusable);

        this.owner = owner;
    }

    @Override
    public void onDateSelected(int year, int month) {
        // initial case date is current date
        Calendar c = Calendar.getInstance();
        // Time comes from now; the day becomes the 1st, so a current day past the chosen month's
        // end cannot roll into the next month.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, 1);
        owner.calendar = c;

        owner.reloadData();
    }
}
