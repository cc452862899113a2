package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Sets the sort to mode 2 (most), shows only its check mark and reloads the list.
 */
class MostSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	MostSortListener(ChartDetailActivity chartDetailActivity, ImageView imageView, ImageView imageView2, ImageView imageView3,
		ImageView imageView4) {
		activity = chartDetailActivity;
		newestCheck = imageView;
		longestCheck = imageView2;
		mostCheck = imageView3;
		leastCheck = imageView4;
	}

	public void onClick(View view) {
		// In mode 2 the load task sorts each group's items with Transaction.DESCENDING and sorts
		// the group totals from high to low.
		activity.sortOrder = 2;
		newestCheck.setVisibility(4);
		longestCheck.setVisibility(4);
		mostCheck.setVisibility(0);
		leastCheck.setVisibility(4);
		activity.sortText.setText(activity.getString(R.string.most));
		activity.sortPopup.dismiss();
		activity.reloadData();
	}
}
