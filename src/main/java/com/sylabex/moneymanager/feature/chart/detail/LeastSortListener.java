package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Sets the sort to mode 3 (least), shows only its check mark and reloads the list.
 */
class LeastSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	LeastSortListener(ChartDetailActivity chartDetailActivity, ImageView imageView, ImageView imageView2, ImageView imageView3,
		ImageView imageView4) {
		activity = chartDetailActivity;
		newestCheck = imageView;
		longestCheck = imageView2;
		mostCheck = imageView3;
		leastCheck = imageView4;
	}

	public void onClick(View view) {
		// In mode 3 the load task sorts each group's items with Transaction.ASCENDING and sorts
		// the group totals from low to high.
		activity.sortOrder = 3;
		newestCheck.setVisibility(4);
		longestCheck.setVisibility(4);
		mostCheck.setVisibility(4);
		leastCheck.setVisibility(0);
		activity.sortText.setText(activity.getString(R.string.least));
		activity.sortPopup.dismiss();
		activity.reloadData();
	}
}
