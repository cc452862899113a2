/*
 * Shows the day groups built by ChartDataLoadTask as an expandable list: each header carries the
 * day's date and its income and expense totals, and each child row shows one transaction. Groups
 * are the entries of groupTotals, and a group's items come from the map under that total turned
 * into a string, so the two collections must be passed together and kept in step. Per-group income
 * and expense are recomputed from the items into two shared fields each time a header or row is
 * drawn, and are read right after.
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;

import java.util.HashMap;
import java.util.List;

public class ChartDetailAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Double> groupTotals;
	private HashMap<String, List<Transaction>> itemsByGroup;
	private LayoutInflater inflater;
	/**
	 * Scratch totals for whichever group calculateGroupTotals ran on last; they only hold meaning
	 * right after that call.
	 */
	private double incomeSum = 0.0;
	private double expenseSum = 0.0;

	public ChartDetailAdapter(Context context, List<Double> groupTotals,
							  HashMap<String, List<Transaction>> items) {
		this.context = context;
		this.groupTotals = groupTotals;
		this.itemsByGroup = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Type 1 counts as income and any other type as expense; amounts are parsed from their text,
	 * so text that isn't a number throws here.
	 */
	private void calculateGroupTotals(int groupPosition) {
		expenseSum = 0.00;
		incomeSum = 0.00;

		for (int i = 0; i < getChildrenCount(groupPosition); i++) {
			Transaction childItem = (Transaction) getChild(groupPosition, i);
			if (childItem.getType() == 1) {
				incomeSum += Double.parseDouble(childItem.getAmount());
			} else {
				expenseSum += Double.parseDouble(childItem.getAmount());
			}
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The lookup goes through the string form of the total, the same key the load task used
		// with put.
		return itemsByGroup.get(groupTotals.get(groupPosition) + "").get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.item_child_daily, null);
		Transaction child = (Transaction) this.getChild(groupPosition, childPosition);

		TextView tvName = rowView.findViewById(R.id.tvName);
		TextView tvDesc = rowView.findViewById(R.id.tvDesc);
		TextView tvCurrency = rowView.findViewById(R.id.tvCurrency);
		TextView tvAmount = rowView.findViewById(R.id.tvAmount);
		View divider = rowView.findViewById(R.id.vDivider);

		// Run for the child's group so the length check below sees that day's totals.
		calculateGroupTotals(groupPosition);

		tvName.setText(child.getCategory().getName() + "");
		tvDesc.setText(child.getDescription() + "");

		String totalExpenses = NumberFormatter.formatAmount(expenseSum+"");
		String totalIncomes = NumberFormatter.formatAmount(incomeSum+"");
		String itemAmount = NumberFormatter.formatAmount((child.getAmount()));

		// The choice is based on the group's totals, not on this item's own width: if either
		// formatted total passes 12 characters, the row amount is right-aligned too.
		if(totalExpenses.length() > 12 || totalIncomes.length() > 12){
			tvAmount.setText(TextStyles.createRightAlignedText(itemAmount));
		} else {
			tvAmount.setText(itemAmount + "");
		}

		tvCurrency.setText(AppState.getCurrencySymbolIfShown() + "");

		// Type 0 is drawn red and any other type blue.
		if (((Transaction) getChild(groupPosition, childPosition)).getType() == 0) {
			tvAmount.setTextColor(context.getResources().getColor(R.color.dc_red));
			tvCurrency.setTextColor(context.getResources().getColor(R.color.dc_red));
		} else {
			tvAmount.setTextColor(context.getResources().getColor(R.color.blue));
			tvCurrency.setTextColor(context.getResources().getColor(R.color.blue));
		}

		// Only the last row of a group shows the divider, separating it from the next header.
		if (isLastChild)
			divider.setVisibility(View.VISIBLE);
		else {
			divider.setVisibility(View.GONE);
		}
		return rowView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A total with no entry in the map makes get return null, and size() then throws.
		return itemsByGroup.get(groupTotals.get(groupPosition)+"").size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTotals.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTotals.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {

		// The header date comes from the group's first item, so each group needs at least one
		// item.
		java.util.Date date = ((Transaction) getChild(groupPosition, 0)).getDate();
		// The formatted date must split on spaces into at least four parts; parts 1 and 2 are
		// joined with a dot for the middle label.
		String[] formattedDate = DateFormatter.formatDateWithDayName(date).split(" ");
		View headerView = inflater.inflate(R.layout.item_header_daily, null);

		calculateGroupTotals(groupPosition);

		TextView tvDateOne = headerView.findViewById(R.id.tvDateOne);
		TextView tvDateTwo = headerView.findViewById(R.id.tvDateTwo);
		TextView tvDateThree = headerView.findViewById(R.id.tvDateThree);
		TextView tvCurrencyIncome = headerView.findViewById(R.id.tvCurrencyIncome);
		TextView tvIncome = headerView.findViewById(R.id.tvIncome);
		TextView tvCurrencyExpense = headerView.findViewById(R.id.tvCurrencyExpense);
		TextView tvExpense = headerView.findViewById(R.id.tvExpense);

		tvDateOne.setText(formattedDate[0] + "");
		tvDateTwo.setText(formattedDate[1] + "." + formattedDate[2]);
		tvDateThree.setText(formattedDate[3] + "");
		tvCurrencyIncome.setText(AppState.getCurrencySymbolIfShown() + "");
		tvCurrencyExpense.setText(AppState.getCurrencySymbolIfShown() + "");

		String totalExpenses = NumberFormatter.formatAmount(expenseSum+"");
		String totalIncomes = NumberFormatter.formatAmount(incomeSum+"");

		// Each total switches to right-aligned text on its own once it passes 12 characters.
		if(totalExpenses.length() > 12){
			tvExpense.setText(TextStyles.createRightAlignedText(totalExpenses));
		} else {
			tvExpense.setText(totalExpenses + "");
		}

		if(totalIncomes.length() > 12){
			tvIncome.setText(TextStyles.createRightAlignedText(totalIncomes));
		} else {
			tvIncome.setText(totalIncomes + "");
		}

		return headerView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when sortOrder reorders the groups.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
}
