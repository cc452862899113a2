/*
 * Handles the Custom entry: sets periodMode to 3 and reloads through refreshByPeriod, whose custom
 * case swaps the arrow bar for the start and end date buttons. It then closes the popup, moves the
 * check mark to Custom and relabels the period text.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Custom entry of the period popup.
 */
class CustomPeriodClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView weeklyIcon;
    final ImageView monthlyIcon;
    final ImageView yearlyIcon;
    final ImageView customIcon;

    CustomPeriodClickListener(final ChartActivity activity, final ImageView weeklyIcon, final ImageView monthlyIcon,
                                 final ImageView yearlyIcon, final ImageView customIcon) {
        this.activity = activity;
        this.weeklyIcon = weeklyIcon;
        this.monthlyIcon = monthlyIcon;
        this.yearlyIcon = yearlyIcon;
        this.customIcon = customIcon;
    }

    @Override
    public void onClick(View view) {
        activity.periodMode = 3;
        activity.refreshByPeriod(activity.periodMode);
        // periodPopup is non-null here, because this listener is attached only while ChartActivity
        // builds that popup.
        activity.periodPopup.dismiss();
        weeklyIcon.setVisibility(View.INVISIBLE);
        monthlyIcon.setVisibility(View.INVISIBLE);
        yearlyIcon.setVisibility(View.INVISIBLE);
        customIcon.setVisibility(View.VISIBLE);
        // This label is also the period text that bindItemClicks passes to the detail screen.
        activity.periodText.setText(activity.getString(R.string.custom));
    }
}
