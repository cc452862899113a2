/*
 * Click handler for the most sort choice. Setting sortOrder to 2 makes the load task sort day
 * totals high to low and each day's items with Transaction.DESCENDING. The handler then shows only
 * its own check mark, updates the sort label, closes the popup and calls activity.reloadData().
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

class MostSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	MostSortListener(ChartDetailActivity activity, ImageView newestCheck, ImageView longestCheck, ImageView mostCheck,
		ImageView leastCheck) {
		this.activity = activity;
		this.newestCheck = newestCheck;
		this.longestCheck = longestCheck;
		this.mostCheck = mostCheck;
		this.leastCheck = leastCheck;
	}

	public void onClick(View view) {
		activity.sortOrder = 2;
		newestCheck.setVisibility(View.INVISIBLE);
		longestCheck.setVisibility(View.INVISIBLE);
		mostCheck.setVisibility(View.VISIBLE);
		leastCheck.setVisibility(View.INVISIBLE);
		activity.sortText.setText(activity.getString(R.string.most));
		activity.sortPopup.dismiss();
		activity.reloadData();
	}
}
