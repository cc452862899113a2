/*
 * Builds the day-grouped data for the chart detail list off the main thread and hands it to an
 * expandable list. onPreExecute shows progress. doInBackground sums income and expense, turns the
 * transactions into day groups keyed by each day's total, and orders them by the activity's
 * sortOrder. onPostExecute then installs a ChartDetailAdapter over activity.groupTotals and
 * activity.groupedItems. Those two shared collections must agree: each total, turned into a
 * string, is a key of the item map.
 */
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

class ChartDataLoadTask extends AsyncTask<Void, Void, String> {

	final ChartDetailActivity activity;
	final List transactions;
	/**
	 * Running sums over the whole list, split into type 1 and every other type; onPostExecute
	 * shows one of them.
	 */
	double incomeSum = 0.0D;
	double expenseSum = 0.0D;
	/**
	 * Sum of the group being built, reset for each day title.
	 */
	double groupSum;

	ChartDataLoadTask(ChartDetailActivity activity, List transactions) {
		super();
		this.activity = activity;
		this.transactions = transactions;
		groupSum = 0.0D;
	}

	/**
	 * Amounts are read from getAmount(). Text that does not parse as a number throws, and the
	 * exception message (or the exception itself when it has none) is returned.
	 */
	protected String doInBackground(Void[] params) {
		try {
			for (int i = 0; i < transactions.size(); i++) {
				((Transaction) transactions.get(i)).setDaoSession(activity.presenter.getDaoSession());
				// One title is added per transaction here, duplicates included; they are collapsed
				// after the loop.
				activity.groupTitles.add(DateFormatter.formatDateWithDayName((((Transaction) transactions.get(i)).getDate())));
				if ((((Transaction) transactions.get(i)).getType()) == 1) {
					incomeSum = incomeSum + Double.parseDouble(((Transaction) transactions.get(i)).
							getAmount());
				} else {
					expenseSum = expenseSum + Double.parseDouble(((Transaction) transactions.get(i)).
							getAmount());
				}
			}

			// LinkedHashSet drops repeated titles but keeps first-seen order, so titles follow the
			// order in which days first appear in the list.
			LinkedHashSet set = new LinkedHashSet(activity.groupTitles);
			activity.groupTitles.clear();
			activity.groupTitles.addAll(set);
			activity.groupedItems.clear();
			activity.groupTotals.clear();
			// j walks the transaction list once across all groups, so this relies on transactions
			// of the same day sitting next to each other, in the same order as the titles.
			int j = 0;

			for (int k = 0; k < activity.groupTitles.size(); k++) {
				groupSum = 0.0D;
				List groupItems = new ArrayList<Transaction>();
				// the next group starts right after the items matched for this one
				int nextStart = j;
				boolean matched = false;

				// After the first match, the first item of another day ends the group. Example:
				// days Mon, Mon, Tue give titles Mon and Tue; Mon matches indexes 0 and 1 and
				// stops at 2, nextStart becomes 2, and Tue then starts at index 2.
				for (; j < transactions.size(); j++) {
					((Transaction) transactions.get(j)).setDaoSession(activity.presenter.getDaoSession());
					if (activity.groupTitles.get(k).equalsIgnoreCase((DateFormatter.formatDateWithDayName((((Transaction) transactions
							.get(j)).getDate()))) + "")) {
						// Items are copied into new Transaction objects that get the same session,
						// so the grouped lists hold objects separate from the input list.
						Transaction transaction = new Transaction();
						transaction.setId(((Transaction) transactions.get(j)).getId());
						transaction.setCategoryId(((Transaction) transactions.get(j)).
								getCategoryId());
						transaction.setDate(((Transaction) transactions.get(j)).getDate());
						transaction
								.setDescription(((Transaction) transactions.get(j)).getDescription());
						transaction.setType(((Transaction) transactions.get(j)).getType());
						transaction
								.setAmount(((Transaction) transactions.get(j)).getAmount());
						transaction.setDaoSession(activity.presenter.getDaoSession());
						groupItems.add(transaction);
						nextStart++;
						groupSum = groupSum + Double.parseDouble(((Transaction) transactions.get(j))
								.getAmount());
						matched = true;
					} else if (matched) {
						break;
					}
				}
				// The stored total is the group's sum, raised by the smallest step while an earlier
				// group already holds that key, so two days with the same sum keep their own items.
				double key = groupSum;
				while (activity.groupedItems.containsKey(key + "")) key = Math.nextUp(key);
				activity.groupTotals.add(key);
				if (activity.sortOrder == 2) {
					Collections.sort(groupItems, Transaction.DESCENDING);
				} else if (activity.sortOrder == 3) {
					Collections.sort(groupItems, Transaction.ASCENDING);
				}
				// groupTotals.get(k) is the key just added, since groupTotals was cleared and
				// gains one entry per title; the adapter rebuilds the same string to look the
				// items up.
				activity.groupedItems.put(activity.groupTotals.get(k) + "", groupItems);
				j = nextStart;
			}

			// Reordering only groupTotals reorders the groups, because the adapter walks
			// groupTotals and fetches items by key: 1 reverses first-seen day order, 2 sorts
			// totals high to low, 3 sorts them low to high, and 0 keeps the title order.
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

	protected void onPostExecute(String error) {
		// An empty string means success; any other value is the error text and is shown as a
		// toast.
		if (error.equalsIgnoreCase("")) {
			activity.adapter = new ChartDetailAdapter(activity, activity.
					groupTotals, activity.groupedItems);
			activity.listView.setAdapter(activity.adapter);
			// Each group is expanded so all items show at once.
			for (int i = 0; i < activity.listView.getExpandableListAdapter().getGroupCount(); i++) {
				activity.listView.expandGroup(i);
			}

			// Only indexes from 1 up are restored; the index is then reset to -1 so the next load
			// doesn't reuse it.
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
			Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
		}

		// Progress is hidden on both success and failure.
		activity.hideProgress();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress();
	}
}
