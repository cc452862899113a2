/*
 * Click handler for the newest sort choice. Setting sortOrder to 0 matches none of the load task's
 * sort branches, so days stay in the order they first appear in the list and items keep their list
 * order. The handler then shows only its own check, updates the label, closes the popup and calls
 * activity.reloadData().
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class NewestSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	NewestSortListener(ChartDetailActivity activity, ImageView newestCheck, ImageView longestCheck, ImageView mostCheck,
		ImageView leastCheck) {
		this.activity = activity;
		this.newestCheck = newestCheck;
		this.longestCheck = longestCheck;
		this.mostCheck = mostCheck;
		this.leastCheck = leastCheck;
	}

	public void onClick(View view) {
		activity.sortOrder = 0;
		// INVISIBLE, not GONE, so the hidden marks keep their space in the popup.
		newestCheck.setVisibility(View.VISIBLE);
		longestCheck.setVisibility(View.INVISIBLE);
		mostCheck.setVisibility(View.INVISIBLE);
		leastCheck.setVisibility(View.INVISIBLE);
		activity.sortText.setText(activity.getString(R.string.newest));
		activity.sortPopup.dismiss();
		// Comes after sortOrder is reset so the reload sees value 0.
		activity.reloadData();
	}
}
