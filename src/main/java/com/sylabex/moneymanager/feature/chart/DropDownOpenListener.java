/*
 * Shows the activity's typePopup as a drop-down anchored to whichever view was clicked.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;

class DropDownOpenListener implements View.OnClickListener {
    final ChartActivity activity;
    DropDownOpenListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.typePopup.showAsDropDown(view);
    }
}
