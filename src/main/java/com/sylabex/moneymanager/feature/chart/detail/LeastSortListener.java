/*
 * Click handler for the least choice in the sort popup. Setting sortOrder to 3 makes the load task
 * sort day totals low to high and each day's items with Transaction.ASCENDING. The handler then
 * marks only its own check, updates the sort label, closes the popup and calls
 * activity.reloadData().
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class LeastSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	LeastSortListener(ChartDetailActivity activity, ImageView newestCheck, ImageView longestCheck, ImageView mostCheck,
		ImageView leastCheck) {
		this.activity = activity;
		this.newestCheck = newestCheck;
		this.longestCheck = longestCheck;
		this.mostCheck = mostCheck;
		this.leastCheck = leastCheck;
	}

	public void onClick(View view) {
		activity.sortOrder = 3;
		newestCheck.setVisibility(View.INVISIBLE);
		longestCheck.setVisibility(View.INVISIBLE);
		mostCheck.setVisibility(View.INVISIBLE);
		leastCheck.setVisibility(View.VISIBLE);
		activity.sortText.setText(activity.getString(R.string.least));
		activity.sortPopup.dismiss();
		// Called last, after sortOrder is set, so the reload sees the new value.
		activity.reloadData();
	}
}
