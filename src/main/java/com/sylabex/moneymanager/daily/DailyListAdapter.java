/*
 * Expandable-list adapter with one header per formatted date and one row per transaction under it.
 * Headers and rows are inflated fresh on every call, and each calls calculateTotals for its group,
 * which overwrites two shared fields with that day's income and expense sums just before they are
 * read. The header splits the date on spaces into four parts. Rows switch to right-aligned amount
 * text when a day's formatted total is longer than 12 characters, and amounts are coloured by
 * type.
 */
package com.sylabex.moneymanager.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;

import java.util.HashMap;
import java.util.List;

public class DailyListAdapter extends BaseExpandableListAdapter {
    /**
     * Totals for the group last passed to calculateTotals; the header and each child view work out
     * their own group's totals before reading them.
     */
    private double incomeTotal = 0, expenseTotal = 0;

    /**
     * Held by reference, so the fragment's lists are read directly.
     */
    private List<String> groups;
    private HashMap<String, List<Transaction>> childrenMap;
    private LayoutInflater inflater;
    private Context context;

    public DailyListAdapter(final Context context,
                            final List<String> groups,
                            final HashMap<String, List<Transaction>> childrenMap) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    /**
     * The amount is parsed as a number; a value that does not parse throws
     * NumberFormatException.
     */
    private void calculateTotals(int groupPosition) {
        expenseTotal = 0;
        incomeTotal = 0;
        // Children of 100 (type 1), 40 and 10 (type 0) give income 100 and expense 50.
        for (int i = 0; i < getChildrenCount(groupPosition); i++) {
            Transaction item = (Transaction) getChild(groupPosition, i);
            if (item.getType() == 1) {
                incomeTotal += Double.parseDouble(item.getAmount());
            } else {
                expenseTotal += Double.parseDouble(item.getAmount());
            }
        }
    }

    /**
     * Replaces only the references; the caller must call notifyDataSetChanged afterwards, as the
     * fragment does.
     */
    public void updateData(List<String> groups, HashMap<String, List<Transaction>> childrenMap) {
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A group with no entry in the map throws NullPointerException here, and a bad child
        // position throws IndexOutOfBoundsException.
        return this.childrenMap.get(this.groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is never reused; a new row is inflated on every call.
        convertView = inflater.inflate(R.layout.item_child_daily, null);

        Transaction item = (Transaction) getChild(groupPosition, childPosition);
        TextView tvCurrencyChild = convertView.findViewById(R.id.tvCurrency);
        TextView tvDesc = convertView.findViewById(R.id.tvDesc);
        TextView tvName = convertView.findViewById(R.id.tvName);
        TextView tvAmount = convertView.findViewById(R.id.tvAmount);
        View vDivider = convertView.findViewById(R.id.vDivider);

        // entries with a negative category id are the carried-over balance
        tvName.setText("" + (item.getCategoryId() < 0 ? "" + context.getString(R.string.carry_over) : "" + item.getCategory().getName()));
        tvDesc.setText("" + item.getDescription());
        // Recomputed for each row because the alignment choice depends on both of the day's
        // totals.
        calculateTotals(groupPosition);
        String expense = NumberFormatter.formatAmount(String.valueOf(expenseTotal));
        String income = NumberFormatter.formatAmount(String.valueOf(incomeTotal));
        String child = NumberFormatter.formatAmount(item.getAmount());
        // If either formatted day total is longer than 12 characters, every row in that day gets
        // right-aligned amount text.
        tvAmount.setText(expense.length() > 12 || income.length() > 12 ? TextStyles.createRightAlignedText(child) : "" + child);
        tvCurrencyChild.setText("" + AppState.getCurrencySymbolIfShown());

        // Type 0 is drawn red and any other type blue, so the carry-over row is red when the
        // earlier balance was negative.
        int txtColor = ((Transaction) getChild(groupPosition, childPosition)).getType() == 0 ?
                context.getResources().getColor(R.color.dc_red) :
                context.getResources().getColor(R.color.blue);
        tvAmount.setTextColor(txtColor);
        tvCurrencyChild.setTextColor(txtColor);

        // The divider shows only under the last row of each day.
        vDivider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenMap.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String date = (String) getGroup(groupPosition);
        // The date must split into at least four parts, or reading parts[3] throws
        // ArrayIndexOutOfBoundsException; the header joins parts 1 and 2 with a dot.
        String[] parts = date.split(" ");

        convertView = inflater.inflate(R.layout.item_header_daily, null);

        // Must run before the totals are read, since they live in the shared fields.
        calculateTotals(groupPosition);

        ((TextView) convertView.findViewById(R.id.tvDateOne)).setText("" + parts[0]);
        ((TextView) convertView.findViewById(R.id.tvDateTwo)).setText(parts[1] + "." + parts[2]);
        ((TextView) convertView.findViewById(R.id.tvDateThree)).setText("" + parts[3]);
        TextView tvCurrencyInc = convertView.findViewById(R.id.tvCurrencyIncome);
        TextView tvIncome = convertView.findViewById(R.id.tvIncome);
        TextView tvCurrencyExp = convertView.findViewById(R.id.tvCurrencyExpense);
        TextView tvExpense = convertView.findViewById(R.id.tvExpense);
        tvCurrencyInc.setText("" + AppState.getCurrencySymbolIfShown());
        tvCurrencyExp.setText("" + AppState.getCurrencySymbolIfShown());

        String expense = NumberFormatter.formatAmount(String.valueOf(expenseTotal));
        String income = NumberFormatter.formatAmount(String.valueOf(incomeTotal));

        // Each total is right-aligned on its own when its formatted text is longer than 12
        // characters.
        tvExpense.setText(expense.length() > 12 ? TextStyles.createRightAlignedText(expense) : "" + expense);
        tvIncome.setText(income.length() > 12 ? TextStyles.createRightAlignedText(income) : "" + income);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows must be selectable for the list to pass child clicks to the fragment's handler.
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
