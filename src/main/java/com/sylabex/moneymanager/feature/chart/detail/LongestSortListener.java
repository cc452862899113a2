/*
 * Click handler for the longest sort choice. Setting sortOrder to 1 makes the load task reverse
 * the first-seen order of the day groups and leave the items within a day unsorted. The handler
 * then shows only its own check, updates the label, closes the popup and calls
 * activity.reloadData().
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class LongestSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	LongestSortListener(ChartDetailActivity activity, ImageView newestCheck, ImageView longestCheck, ImageView mostCheck,
		ImageView leastCheck) {
		this.activity = activity;
		this.newestCheck = newestCheck;
		this.longestCheck = longestCheck;
		this.mostCheck = mostCheck;
		this.leastCheck = leastCheck;
	}

	public void onClick(View view) {
		activity.sortOrder = 1;
		// Exactly one check mark shows at a time.
		newestCheck.setVisibility(View.INVISIBLE);
		longestCheck.setVisibility(View.VISIBLE);
		mostCheck.setVisibility(View.INVISIBLE);
		leastCheck.setVisibility(View.INVISIBLE);
		activity.sortText.setText(activity.getString(R.string.longest));
		activity.sortPopup.dismiss();
		// Comes after the sortOrder change so the reload uses it.
		activity.reloadData();
	}
}
