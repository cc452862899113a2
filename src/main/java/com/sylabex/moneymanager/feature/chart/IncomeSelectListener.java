package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Switches the chart to income: stores type mode 2, reloads, and leaves only the income check icon
 * visible.
 */
class IncomeSelectListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView expenseIcon;
    final ImageView balanceIcon;
    final ImageView incomeIcon;
    IncomeSelectListener(ChartActivity activity, ImageView expenseIcon, ImageView balanceIcon, ImageView incomeIcon) {
        this.activity = activity;
        this.expenseIcon = expenseIcon;
        this.balanceIcon = balanceIcon;
        this.incomeIcon = incomeIcon;
    }

    @Override
    public void onClick(View view) {
        // The mode is set before refresh() so the reload reads the new value.
        this.activity.typeMode = 2;
        this.activity.refresh();
        this.activity.typePopup.dismiss();
        this.expenseIcon.setVisibility(View.INVISIBLE);
        this.balanceIcon.setVisibility(View.INVISIBLE);
        this.incomeIcon.setVisibility(View.VISIBLE);
        this.activity.typeText.setText(this.activity.getString(R.string.income));
    }
}
