package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Sets the sort to mode 0 (newest), shows only its check mark and refreshes the chart detail list.
 */
class NewestSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	NewestSortListener(ChartDetailActivity chartDetailActivity, ImageView imageView, ImageView imageView2, ImageView imageView3,
		ImageView imageView4) {
		activity = chartDetailActivity;
		newestCheck = imageView;
		longestCheck = imageView2;
		mostCheck = imageView3;
		leastCheck = imageView4;
	}

	public void onClick(View view) {
		// This must be set before reloadData(), because the load task reads sortOrder while it
		// groups and sorts.
		activity.sortOrder = 0;
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden marks keep their space in the
		// popup.
		newestCheck.setVisibility(0);
		longestCheck.setVisibility(4);
		mostCheck.setVisibility(4);
		leastCheck.setVisibility(4);
		activity.sortText.setText(activity.getString(R.string.newest));
		activity.sortPopup.dismiss();
		activity.reloadData();
	}
}
