/*
 * Handles sort choice 1. It sets the activity's sortMode, reloads the current periodMode through
 * refreshByPeriod and shows the name_down label. Of the four sort icons only downIcon stays
 * visible, and sortPopup is then closed.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class SortDownListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView upIcon;
    final ImageView downIcon;
    final ImageView mostIcon;
    final ImageView leastIcon;
    SortDownListener(ChartActivity activity, ImageView upIcon, ImageView downIcon, ImageView mostIcon, ImageView leastIcon) {
        this.activity = activity;
        this.upIcon = upIcon;
        this.downIcon = downIcon;
        this.mostIcon = mostIcon;
        this.leastIcon = leastIcon;
    }

    @Override
    public void onClick(View view) {
        // In ChartPresenter's sortOrder switch, 1 maps to category_name desc.
        this.activity.sortMode = 1;
        this.activity.refreshByPeriod(this.activity.periodMode);
        this.activity.sortText.setText(this.activity.getString(R.string.name_down));
        this.upIcon.setVisibility(View.INVISIBLE);
        this.downIcon.setVisibility(View.VISIBLE);
        this.mostIcon.setVisibility(View.INVISIBLE);
        this.leastIcon.setVisibility(View.INVISIBLE);
        this.activity.sortPopup.dismiss();
    }
}
