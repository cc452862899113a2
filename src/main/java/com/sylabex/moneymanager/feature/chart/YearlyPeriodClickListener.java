/*
 * Handles the Yearly entry: sets periodMode to 2 and reloads the whole year around currentDate.
 * The shared tail of refreshByPeriod disables the month-picker button. It then closes the popup,
 * leaves only the yearly check mark visible and relabels the period text, after which the plus and
 * minus arrows step by one year.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Yearly entry of the period popup.
 */
class YearlyPeriodClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView weeklyIcon;
    final ImageView monthlyIcon;
    final ImageView yearlyIcon;
    final ImageView customIcon;

    YearlyPeriodClickListener(final ChartActivity activity, final ImageView weeklyIcon, final ImageView monthlyIcon,
                                 final ImageView yearlyIcon, final ImageView customIcon) {
        this.activity = activity;
        this.weeklyIcon = weeklyIcon;
        this.monthlyIcon = monthlyIcon;
        this.yearlyIcon = yearlyIcon;
        this.customIcon = customIcon;
    }

    @Override
    public void onClick(View view) {
        activity.periodMode = 2;
        activity.refreshByPeriod(activity.periodMode);
        activity.periodPopup.dismiss();
        weeklyIcon.setVisibility(View.INVISIBLE);
        monthlyIcon.setVisibility(View.INVISIBLE);
        yearlyIcon.setVisibility(View.VISIBLE);
        customIcon.setVisibility(View.INVISIBLE);
        activity.periodText.setText(activity.getString(R.string.yearly));
    }
}
