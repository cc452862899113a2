/*
 * Switches the search screen to its whole-range mode on a tap. filterType becomes 0, totalCheck
 * replaces customCheck and the llNav view is hidden. The search is then rerun and typePopup
 * closes.
 */
package com.sylabex.moneymanager.feature.search;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class AllModeClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final ImageView totalCheck;
    final ImageView customCheck;

    AllModeClickListener(SearchActivity activity, ImageView totalCheck, ImageView customCheck) {
        this.activity = activity;
        this.totalCheck = totalCheck;
        this.customCheck = customCheck;
    }

    @Override
    public void onClick(View v) {
        this.activity.filterType = 0;
        this.totalCheck.setVisibility(View.VISIBLE);
        this.customCheck.setVisibility(View.INVISIBLE);
        this.activity.typeLabel.setText(this.activity.getString(R.string.total));
        this.activity.setToolbarTitle(this.activity.getString(R.string.search));
        this.activity.findViewById(R.id.llNav).setVisibility(View.GONE);
        this.activity.searchText = this.activity.searchInput.getText().toString();
        // Mode 0 makes the presenter skip the date clause. Even so, search() still resets the
        // times of startDate and endDate in place, because it changes the calendars it is given.
        this.activity.presenter.search(this.activity.filterType, this.activity.searchText, this.activity.startDate, this.activity.endDate, this.activity.selectedCategories, this.activity.minAmount, this.activity.maxAmount);
        this.activity.typePopup.dismiss();
    }
}
