/*
 * Selects overview from the type popup: it sets typeMode to 0 and reloads with the current period.
 * showPieChart then treats the rows as an income and expense pair and shows their difference, and
 * bindItemClicks takes the detail type from each row's title. It then closes typePopup, shows only
 * the overview check mark and relabels the type text.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class OverviewTypeClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView overviewIcon;
    final ImageView expenseIcon;
    final ImageView incomeIcon;

    OverviewTypeClickListener(final ChartActivity activity, final ImageView overviewIcon, final ImageView expenseIcon,
                                 final ImageView incomeIcon) {
        this.activity = activity;
        this.overviewIcon = overviewIcon;
        this.expenseIcon = expenseIcon;
        this.incomeIcon = incomeIcon;
    }

    @Override
    public void onClick(View view) {
        activity.typeMode = 0;
        activity.refresh();
        activity.typePopup.dismiss();
        overviewIcon.setVisibility(View.VISIBLE);
        expenseIcon.setVisibility(View.INVISIBLE);
        incomeIcon.setVisibility(View.INVISIBLE);
        activity.typeText.setText(activity.getString(R.string.overview));
    }
}
