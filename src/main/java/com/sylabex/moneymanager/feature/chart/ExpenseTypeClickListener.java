/*
 * Selects expense from the type popup: it sets typeMode to 1 and reloads through refresh, which
 * re-reads periodMode, so the period stays as it is. It then closes typePopup, which initViews
 * built eagerly, moves the check mark to expense and relabels the type text. In showPieChart this
 * mode makes the centre total a plain sum of the rows.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class ExpenseTypeClickListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView overviewIcon;
    final ImageView expenseIcon;
    final ImageView incomeIcon;

    ExpenseTypeClickListener(final ChartActivity activity, final ImageView overviewIcon, final ImageView expenseIcon,
                                 final ImageView incomeIcon) {
        this.activity = activity;
        this.overviewIcon = overviewIcon;
        this.expenseIcon = expenseIcon;
        this.incomeIcon = incomeIcon;
    }

    @Override
    public void onClick(View view) {
        activity.typeMode = 1;
        activity.refresh();
        activity.typePopup.dismiss();
        overviewIcon.setVisibility(View.INVISIBLE);
        expenseIcon.setVisibility(View.VISIBLE);
        incomeIcon.setVisibility(View.INVISIBLE);
        activity.typeText.setText(activity.getString(R.string.expense));
    }
}
