/*
 * Writes the day picked in the dialog into the Calendar it was given, which ChartActivity passes
 * as its own startDate or endDate. It then updates that bound's button and reloads the custom
 * range through refreshByPeriod(4), which leaves the navigation bars alone.
 */
package com.sylabex.moneymanager.feature.chart;

import android.widget.DatePicker;

import com.sylabex.moneymanager.util.DateFormatter;

import java.util.Calendar;

class DatePickedListener implements android.app.DatePickerDialog.OnDateSetListener {
    final ChartActivity activity;
    final Calendar calendar;
    final int pickerTarget;

    DatePickedListener(final ChartActivity activity, final Calendar calendar, final int pickerTarget) {
        this.activity = activity;
        this.calendar = calendar;
        this.pickerTarget = pickerTarget;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based, like Calendar.MONTH, so it can be passed straight through.
        calendar.set(year, monthOfYear, dayOfMonth);
        calendar.add(Calendar.MONTH, 0);
        // Target 0 means the start bound; any other value is treated as the end bound.
        if (pickerTarget == 0) {
            activity.startDate = calendar;
            activity.startDateButton.setText(DateFormatter.formatDateWithPattern(activity.startDate.getTime(), "dd/MM/yyyy"));
        } else {
            activity.endDate = calendar;
            activity.endDateButton.setText(DateFormatter.formatDateWithPattern(activity.endDate.getTime(), "dd/MM/yyyy"));
        }
        activity.refreshByPeriod(4);
    }
}
