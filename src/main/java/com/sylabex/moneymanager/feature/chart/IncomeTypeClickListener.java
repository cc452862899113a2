/*
 * Handles the income choice in the type popup. It sets the activity's typeMode to 2, calls refresh
 * and closes typePopup. Of the three type icons only the income icon stays visible, and typeText
 * shows the income string.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class IncomeTypeClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView overviewIcon;
    final ImageView expenseIcon;
    final ImageView incomeIcon;
    IncomeTypeClickListener(ChartActivity activity, ImageView overviewIcon, ImageView expenseIcon, ImageView incomeIcon) {
        this.activity = activity;
        this.overviewIcon = overviewIcon;
        this.expenseIcon = expenseIcon;
        this.incomeIcon = incomeIcon;
    }

    @Override
    public void onClick(View view) {
        this.activity.typeMode = 2;
        this.activity.refresh();
        this.activity.typePopup.dismiss();
        this.overviewIcon.setVisibility(View.INVISIBLE);
        this.expenseIcon.setVisibility(View.INVISIBLE);
        this.incomeIcon.setVisibility(View.VISIBLE);
        this.activity.typeText.setText(this.activity.getString(R.string.income));
    }
}
