/*
 * Handles sort choice 2. It sets the activity's sortMode, reloads the current periodMode through
 * refreshByPeriod and shows the most label. Of the four sort icons only mostIcon stays visible,
 * and sortPopup is then closed.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class SortMostListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView upIcon;
    final ImageView downIcon;
    final ImageView mostIcon;
    final ImageView leastIcon;
    SortMostListener(ChartActivity activity, ImageView upIcon, ImageView downIcon, ImageView mostIcon, ImageView leastIcon) {
        this.activity = activity;
        this.upIcon = upIcon;
        this.downIcon = downIcon;
        this.mostIcon = mostIcon;
        this.leastIcon = leastIcon;
    }

    @Override
    public void onClick(View view) {
        // In ChartPresenter's sortOrder switch, 2 maps to amount desc.
        this.activity.sortMode = 2;
        this.activity.refreshByPeriod(this.activity.periodMode);
        this.activity.sortText.setText(this.activity.getString(R.string.most));
        this.upIcon.setVisibility(View.INVISIBLE);
        this.downIcon.setVisibility(View.INVISIBLE);
        this.mostIcon.setVisibility(View.VISIBLE);
        this.leastIcon.setVisibility(View.INVISIBLE);
        this.activity.sortPopup.dismiss();
    }
}
