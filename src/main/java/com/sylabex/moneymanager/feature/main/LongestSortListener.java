/*
 * Handles the Longest choice in the sort popup: sets the activity's sortMode to 1, shows only the
 * Longest check mark, closes the shared popup and rebuilds the pages.
 */
package com.sylabex.moneymanager.feature.main;

import android.view.View;
import android.widget.ImageView;

class LongestSortListener implements View.OnClickListener{
    final MainActivity activity;
    final ImageView newestIcon;
    final ImageView longestIcon;

    LongestSortListener(MainActivity activity, ImageView newestIcon, ImageView longestIcon) {
        this.activity = activity;
        this.newestIcon = newestIcon;
        this.longestIcon = longestIcon;
    }

    @Override
    public void onClick(View v) {
        activity.sortMode = 1;
        newestIcon.setVisibility(View.INVISIBLE);
        longestIcon.setVisibility(View.VISIBLE);
        activity.sortPopup.dismiss();
        activity.refreshPages();
    }
}
