package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;

import com.sylabex.moneymanager.util.DatePickerPopup;

import java.util.Calendar;

/**
 * Month/year popup that moves the detail screen to the chosen month.
 */
class MonthYearPickerDialog extends DatePickerPopup {
    final ChartDetailActivity owner;

    MonthYearPickerDialog(ChartDetailActivity owner, View view, int initialWidth, int initialHeight, boolean isLoadedFromCustomizeService) {
        super(view, initialWidth, initialHeight, isLoadedFromCustomizeService);

        this.owner = owner;
    }

    @Override
    public void onDateSelected(int year, int j) {
        // initial case date is current date
        Calendar c = Calendar.getInstance();
        // Time comes from now; the day becomes the 1st, so a current day past the chosen month's
        // end cannot roll into the next month.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, j);
        c.set(Calendar.DATE, 1);
        owner.calendar = c;

        owner.reloadData();
    }
}
