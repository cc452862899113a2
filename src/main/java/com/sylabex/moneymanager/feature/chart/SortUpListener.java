/*
 * Handles sort choice 0. It sets the activity's sortMode, reloads the current periodMode through
 * refreshByPeriod and shows the name_up label. Of the four sort icons only upIcon stays visible,
 * and sortPopup is then closed.
 */
package com.sylabex.moneymanager.feature.chart;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class SortUpListener implements View.OnClickListener {
    final ChartActivity activity;
    final ImageView upIcon;
    final ImageView downIcon;
    final ImageView mostIcon;
    final ImageView leastIcon;
    SortUpListener(ChartActivity activity, ImageView upIcon, ImageView downIcon, ImageView mostIcon, ImageView leastIcon) {
        this.activity = activity;
        this.upIcon = upIcon;
        this.downIcon = downIcon;
        this.mostIcon = mostIcon;
        this.leastIcon = leastIcon;
    }

    @Override
    public void onClick(View view) {
        // In ChartPresenter's sortOrder switch, 0 maps to category_name asc.
        this.activity.sortMode = 0;
        this.activity.refreshByPeriod(this.activity.periodMode);
        this.activity.sortText.setText(this.activity.getString(R.string.name_up));
        this.upIcon.setVisibility(View.VISIBLE);
        this.downIcon.setVisibility(View.INVISIBLE);
        this.mostIcon.setVisibility(View.INVISIBLE);
        this.leastIcon.setVisibility(View.INVISIBLE);
        this.activity.sortPopup.dismiss();
    }
}
