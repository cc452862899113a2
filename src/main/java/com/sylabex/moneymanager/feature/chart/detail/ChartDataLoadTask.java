package com.sylabex.moneymanager.feature.chart.detail;

import android.os.AsyncTask;
import android.widget.Toast;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Groups transactions by formatted day in the background and fills groupTitles, groupTotals and
 * groupedItems on the activity. An empty result string means success; anything else is an error
 * message.
 */
class ChartDataLoadTask extends AsyncTask<Void, Void, String> {

	final ChartDetailActivity activity;
	final List list;
	double incomeSum = 0.0D;
	double expenseSum = 0.0D;
	double groupSum;

	ChartDataLoadTask(ChartDetailActivity chartDetailActivity, List list1) {
		super();
		activity = chartDetailActivity;
		list = list1;
		groupSum = 0.0D;
	}

	/**
	 * Amounts are read from getDescription(). Text that does not parse as a number throws, and the
	 * exception message (or the exception itself when it has none) is returned.
	 */
	protected String doInBackground(Void[] avoid) {
		try {
			for (int i = 0; i < list.size(); i++) {
				((Transaction) list.get(i)).setDaoSession(activity.statsHelper.getDaoSession());
				activity.groupTitles.add(DateFormatter.formatDateWithDayName((((Transaction) list.get(i)).getDate())));
				// Type 1 counts as income; every other type counts as expense.
				if ((((Transaction) list.get(i)).getType()) == 1) {
					incomeSum = incomeSum + Double.parseDouble(((Transaction) list.get(i)).
							getDescription());
				} else {
					expenseSum = expenseSum + Double.parseDouble(((Transaction) list.get(i)).
							getDescription());
				}
			}

			// Removes repeated day titles but keeps the order in which they first appear.
			LinkedHashSet set = new LinkedHashSet(activity.groupTitles);
			activity.groupTitles.clear();
			activity.groupTitles.addAll(set);
			activity.groupedItems.clear();
			activity.groupTotals.clear();
			int j = 0;

			for (int k = 0; k < activity.groupTitles.size(); k++) {
				groupSum = 0.0D;
				List list1 = new ArrayList<Transaction>();
				// the next group starts right after the items matched for this one
				int nextStart = j;
				boolean flag = false;

				// Assumes transactions for the same day are next to each other. The scan stops at
				// the first mismatch after a match, so same-day items that appear later are left
				// out of this group.
				for (; j < list.size(); j++) {
					((Transaction) list.get(j)).setDaoSession(activity.statsHelper.getDaoSession());
					if (((String) activity.groupTitles.get(k)).equalsIgnoreCase((DateFormatter.formatDateWithDayName((((Transaction) list
							.get(j)).getDate()))) + "")) {
						Transaction transaction = new Transaction();
						transaction.setId(((Transaction) list.get(j)).getId());
						transaction.setCategoryId(((Transaction) list.get(j)).
								getCategoryId());
						transaction.setDate(((Transaction) list.get(j)).getDate());
						transaction
								.setAmount(((Transaction) list.get(j)).getAmount());
						transaction.setType(((Transaction) list.get(j)).getType());
						transaction
								.setDescription(((Transaction) list.get(j)).getDescription());
						transaction.setDaoSession(activity.statsHelper.getDaoSession());
						list1.add(transaction);
						nextStart++;
						groupSum = groupSum + Double.parseDouble(((Transaction) list.get(j))
								.getDescription());
						flag = true;
					} else if (flag) {
						break;
					}
				}
				// The stored total is the group's sum, raised by the smallest step while an earlier
				// group already holds that key, so two days with the same sum keep their own items.
				double key = groupSum;
				while (activity.groupedItems.containsKey(key + "")) key = Math.nextUp(key);
				activity.groupTotals.add(key);
				if (activity.sortOrder == 2) {
					Collections.sort(list1, Transaction.DESCENDING);
				} else if (activity.sortOrder == 3) {
					Collections.sort(list1, Transaction.ASCENDING);
				}
				// The key is the string form of the stored total. The adapter rebuilds the key the
				// same way, so the group list can be reordered later without breaking lookups.
				activity.groupedItems.put(activity.groupTotals.get(k) + "", list1);
				// The next group's scan resumes just after the items matched for this group.
				j = nextStart;
			}

			// Only the order of the group list changes here; groupedItems stays keyed by value.
			if (activity.sortOrder == 1) {
				Collections.reverse(activity.groupTotals);
			} else if (activity.sortOrder == 2) {
				Collections.sort(activity.groupTotals, Collections.reverseOrder());
			} else if (activity.sortOrder == 3) {
				Collections.sort(activity.groupTotals);
			}

			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	protected void onPostExecute(String s) {
		if (s.equalsIgnoreCase("")) {
			activity.adapter = new ChartDetailAdapter(activity, activity.
					groupTotals, activity.groupedItems);
			activity.listView.setAdapter(activity.adapter);
			for (int i = 0; i < activity.listView.getExpandableListAdapter().getGroupCount(); i++) {
				activity.listView.expandGroup(i);
			}

			// Restores a saved group position only when it is 1 or more. It is then reset so a
			// later reload does not jump again.
			if (activity.selectedGroupIndex >= 1) {
				activity.listView.setSelectedGroup(activity.selectedGroupIndex);
			}
			activity.selectedGroupIndex = -1;

			// Type 0 shows the expense sum; any other type shows the income sum.
			if (activity.type == 0) {
				activity.totalLabel.setText(activity.getString(R.string.total));
				activity.totalText.setText(NumberFormatter.formatAmount((expenseSum + "")));
			} else {
				activity.totalLabel.setText(activity.getString(R.string.total));
				activity.totalText.setText(NumberFormatter.formatAmount((incomeSum + "")));
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), s, 0).show();
		}

		activity.hideProgress();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress();
	}
}
