/*
 * Handles the Newest choice in the sort popup: sets the activity's sortMode back to 0, shows only
 * the Newest check mark, closes the shared popup and rebuilds the pages.
 */
package com.sylabex.moneymanager.feature.main;

import android.view.View;
import android.widget.ImageView;

class NewestSortListener implements View.OnClickListener {
    final MainActivity activity;
    final ImageView newestIcon;
    final ImageView longestIcon;

    NewestSortListener(MainActivity activity, ImageView newestIcon, ImageView longestIcon) {
        this.activity = activity;
        this.newestIcon = newestIcon;
        this.longestIcon = longestIcon;
    }

    @Override
    public void onClick(View v) {
        activity.sortMode = 0;
        newestIcon.setVisibility(View.VISIBLE);
        longestIcon.setVisibility(View.INVISIBLE);
        activity.sortPopup.dismiss();
        activity.refreshPages();
    }
}
