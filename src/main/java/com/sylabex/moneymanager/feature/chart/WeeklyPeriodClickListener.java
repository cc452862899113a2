/*
 * Handles the Weekly entry: sets periodMode to 0 and reloads. The presenter turns currentDate into
 * the start and end of its week, and the shared tail of refreshByPeriod disables the month-picker
 * button. It then closes the popup, leaves only the weekly check mark visible and relabels the
 * period text.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Weekly entry of the period popup.
 */
class WeeklyPeriodClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView weeklyIcon;
    final ImageView monthlyIcon;
    final ImageView yearlyIcon;
    final ImageView customIcon;

    WeeklyPeriodClickListener(final ChartActivity activity, final ImageView weeklyIcon, final ImageView monthlyIcon,
                                 final ImageView yearlyIcon, final ImageView customIcon) {
        this.activity = activity;
        this.weeklyIcon = weeklyIcon;
        this.monthlyIcon = monthlyIcon;
        this.yearlyIcon = yearlyIcon;
        this.customIcon = customIcon;
    }

    @Override
    public void onClick(View view) {
        activity.periodMode = 0;
        this.activity.refreshByPeriod(activity.periodMode);
        // periodPopup exists by now, since this listener is attached only while that popup is
        // being built.
        activity.periodPopup.dismiss();
        weeklyIcon.setVisibility(View.VISIBLE);
        monthlyIcon.setVisibility(View.INVISIBLE);
        yearlyIcon.setVisibility(View.INVISIBLE);
        customIcon.setVisibility(View.INVISIBLE);
        activity.periodText.setText(activity.getString(R.string.weekly));
    }
}
