package com.sylabex.moneymanager.feature.chart.detail;

import android.view.View;
import android.widget.ImageView;

import com.chad.mymoneydiary.R;

/**
 * Sets the sort to mode 1 (longest), shows only its check mark and reloads the list.
 */
class LongestSortListener implements View.OnClickListener {

	final ChartDetailActivity activity;
	final ImageView newestCheck;
	final ImageView longestCheck;
	final ImageView mostCheck;
	final ImageView leastCheck;

	LongestSortListener(ChartDetailActivity chartDetailActivity, ImageView imageView, ImageView imageView2, ImageView imageView3,
		ImageView imageView4) {
		activity = chartDetailActivity;
		newestCheck = imageView;
		longestCheck = imageView2;
		mostCheck = imageView3;
		leastCheck = imageView4;
	}

	public void onClick(View view) {
		// In mode 1 the load task reverses the group order and leaves the items inside each group
		// as they are.
		activity.sortOrder = 1;
		// 4 is View.INVISIBLE and 0 is View.VISIBLE, so exactly one check mark shows at a time.
		newestCheck.setVisibility(4);
		longestCheck.setVisibility(0);
		mostCheck.setVisibility(4);
		leastCheck.setVisibility(4);
		activity.sortText.setText(activity.getString(R.string.longest));
		activity.sortPopup.dismiss();
		activity.reloadData();
	}
}
