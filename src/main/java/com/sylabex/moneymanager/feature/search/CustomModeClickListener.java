/*
 * Switches the search screen to its date-range mode on a tap, in the same way as the whole-range
 * listener. filterType becomes 1, customCheck replaces totalCheck, the toolbar title is cleared
 * and the llNav view is shown. The search is then rerun before typePopup closes.
 */
package com.sylabex.moneymanager.feature.search;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class CustomModeClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final ImageView totalCheck;
    final ImageView customCheck;

    CustomModeClickListener(SearchActivity activity, ImageView totalCheck, ImageView customCheck) {
        this.activity = activity;
        this.totalCheck = totalCheck;
        this.customCheck = customCheck;
    }

    @Override
    public void onClick(View v) {
        this.activity.filterType = 1;
        this.totalCheck.setVisibility(View.INVISIBLE);
        this.customCheck.setVisibility(View.VISIBLE);
        this.activity.typeLabel.setText(this.activity.getString(R.string.custom));
        this.activity.setToolbarTitle("");
        this.activity.findViewById(R.id.llNav).setVisibility(View.VISIBLE);
        this.activity.searchText = this.activity.searchInput.getText().toString();
        // Mode 1 adds a startDate-to-endDate filter. The presenter runs nothing if the keyword is
        // empty, no category is selected and neither amount is above zero.
        this.activity.presenter.search(this.activity.filterType, this.activity.searchText, this.activity.startDate, this.activity.endDate, this.activity.selectedCategories, this.activity.minAmount, this.activity.maxAmount);
        this.activity.typePopup.dismiss();
    }
}
