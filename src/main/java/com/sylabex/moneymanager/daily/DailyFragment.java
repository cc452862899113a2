/*
 * Lists the transactions of one accounting period grouped by day in an expandable list. Whenever
 * the fragment is both resumed and marked visible, it works out the period from the main
 * activity's calendar and the configured first day of month, and asks the presenter to load that
 * period on a background task. The presenter's callback groups the results by formatted date,
 * builds the group list and child map for the adapter, expands every group and reports income and
 * expense totals to the main activity. Tapping a child other than the carry-over entry opens the
 * input screen for it.
 */
package com.sylabex.moneymanager.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseFragment;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.GlobalState;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class DailyFragment extends BaseFragment
        implements DailyView, View.OnClickListener {
    private ExpandableListView listView;

    private DailyPresenter presenter;
    private DailyListAdapter adapter;

    /**
     * Set from setUserVisibleHint; loads only happen while this is true.
     */
    private boolean userVisible;
    /**
     * Group of the last tapped child, selected again after the next reload; -1 means none.
     */
    private int selectedGroup = -1;
    /**
     * Copied from the main activity's sort mode on each load; 1 reverses the group order.
     */
    private int sortOrder;

    /**
     * Distinct formatted dates, one per group, in display order.
     */
    private List<String> groups;
    /**
     * Maps each formatted date to copies of that day's transactions.
     */
    private HashMap<String, List<Transaction>> childrenMap;

    public static DailyFragment newInstance() {
        Bundle args = new Bundle();
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before any load; showTransactions later swaps in fresh data
        // through updateData.
        adapter = new DailyListAdapter(getActivity(), groups, childrenMap);
        presenter = new DailyPresenter(this);
        // init must precede attachView and any load, because it fetches the DAO session the query
        // and the item copies use.
        presenter.init(getActivity());
        // attachView calls back into bindView and then loadData, which find the list and set its
        // click handlers.
        presenter.attachView(view);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list reflects the database whenever the fragment returns;
        // nothing happens unless the fragment is marked visible.
        loadTransactions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Builds an inclusive period from the main activity's calendar and asks the presenter to load
     * it; outside the main activity both ends stay at the current time and the filter list stays
     * empty.
     */
    private void loadTransactions() {
        if (userVisible) {
            Calendar periodStart = Calendar.getInstance();
            Calendar periodEnd = Calendar.getInstance();
            List<String> filters = new ArrayList<>();
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = ((MainActivity) activity);
                periodStart.setTime(mainActivity.getCalendar().getTime());
                periodEnd.setTime(mainActivity.getCalendar().getTime());
                filters = mainActivity.getSelectedFilters();
                sortOrder = mainActivity.getSortMode();
                // Index 14 gives day 15: the period runs from the 15th of the calendar's month at
                // 00:00:00.000 to the 14th of the next month at 23:59:59; index 0 gives day 1, so
                // it runs from the 1st to the month's last day, such as 30 for April.
                int day = AppState.getFirstDayOfMonthIndex() + 1;
                int monthsAhead = 0;
                int maxDay = 0;
                // Computed from the calendar's own month; it is kept only when the period starts
                // on the 1st.
                maxDay = periodEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
                // a period starting after the 1st ends the day before in the following month
                if (day > 1) {
                    monthsAhead = 1;
                    maxDay = day - 1;
                }

                periodStart.set(Calendar.DAY_OF_MONTH, day);
                // With AM_PM set to AM, HOUR 0 is midnight and HOUR 23 is 23:00.
                periodStart.set(Calendar.HOUR, 0);
                periodStart.set(Calendar.MINUTE, 0);
                periodStart.set(Calendar.SECOND, 0);
                periodStart.set(Calendar.MILLISECOND, 0);
                periodStart.set(Calendar.AM_PM, Calendar.AM);

                // The month is moved before the day is set, so a March calendar with day 15 ends
                // on 14 April.
                periodEnd.add(Calendar.MONTH, monthsAhead);
                periodEnd.set(Calendar.DAY_OF_MONTH, maxDay);
                periodEnd.set(Calendar.HOUR, 23);
                periodEnd.set(Calendar.MINUTE, 59);
                periodEnd.set(Calendar.SECOND, 59);
                // No millisecond is set on the end, so it keeps the milliseconds of the source
                // calendar.
                periodEnd.set(Calendar.AM_PM, Calendar.AM);
            }
            presenter.loadTransactions(periodStart.getTime(), periodEnd.getTime(), filters);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isResumed()) {
            loadTransactions();
        }
    }

    @Override
    public void bindView(View view) {
        listView = view.findViewById(R.id.elTransaction);
        // A null group indicator removes the default expand arrow from the headers.
        listView.setGroupIndicator(null);
    }

    @Override
    public void loadData() {
        // Consuming group clicks stops groups from collapsing, so every day stays expanded.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Transaction item = (Transaction) adapter.getChild(groupPosition, childPosition);
                // Category -1 marks the synthetic carry-over entry, which has no record to edit,
                // so taps on it do nothing.
                if (item.getCategoryId() != -1) {
                    // Remembered so the list can move back to this day when it reloads on return.
                    selectedGroup = groupPosition;
                    InputActivity.start(getActivity(), item.getId(), item.getType(), false);
                    // Stores the first space-separated token of the formatted date, the same token
                    // the group header shows first.
                    GlobalState.selectedDay = "" + DateFormatter.formatDateWithDayName(item.getDate()).split(" ")[0];
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling also runs.
                return false;
            }
        });
    }

    @Override
    public void showTransactions(List<Transaction> items) {
        // Totals cover every loaded item, including the carry-over entry when it is present.
        double incomeTotal = 0, expenseTotal = 0;

        if (items.size() > 0) {
            childrenMap = new HashMap<>();
            groups = new ArrayList<>();
            listView.setVisibility(View.VISIBLE);

            for (int i = 0; i < items.size(); i++) {
                // The DAO session lets each item resolve related entities, such as the category
                // the adapter reads.
                items.get(i).setDaoSession(presenter.getDaoSession());
                String date = DateFormatter.formatDateWithDayName(items.get(i).getDate());
                groups.add(date);
                if (items.get(i).getType() == 1) {
                    // Amounts are stored as strings; type 1 counts as income and every other type
                    // as expense, and an amount that does not parse throws NumberFormatException.
                    incomeTotal += Double.parseDouble(items.get(i).getAmount());
                } else {
                    expenseTotal += Double.parseDouble(items.get(i).getAmount());
                }
            }
            // A LinkedHashSet drops repeated dates but keeps first-seen order, so [Mon, Mon, Sun]
            // becomes [Mon, Sun].
            LinkedHashSet<String> uniqueGroups = new LinkedHashSet<>();
            uniqueGroups.addAll(groups);
            groups.clear();
            groups.addAll(uniqueGroups);
            // Index of the first item not yet placed in a group; each match advances it, so the
            // next group's scan starts where the previous run ended.
            int runStart = 0;

            childrenMap.clear();
            // items are ordered by date, so each group is a consecutive run starting at runStart
            for (int i = 0; i < groups.size(); i++) {
                List<Transaction> children = new ArrayList<>();
                boolean started = false;

                for (int j = runStart; j < items.size(); j++) {
                    if (groups.get(i).equalsIgnoreCase("" + DateFormatter.formatDateWithDayName(items.get(j).getDate()))) {
                        runStart++;
                        started = true;

                        items.get(j).setDaoSession(presenter.getDaoSession());
                        // Children are copies of the loaded items, holding the id, category, date,
                        // description, type and amount.
                        Transaction transaction = new Transaction();
                        transaction.setId(items.get(j).getId());
                        transaction.setCategoryId(items.get(j).getCategoryId());
                        transaction.setDate(items.get(j).getDate());
                        transaction.setDescription(items.get(j).getDescription());
                        transaction.setType(items.get(j).getType());
                        transaction.setAmount(items.get(j).getAmount());
                        transaction.setDaoSession(presenter.getDaoSession());
                        children.add(transaction);
                    } else {
                        // The first mismatch after a match ends this run; mismatches before any
                        // match are skipped.
                        if (started)
                            break;
                    }
                }
                childrenMap.put(groups.get(i), children);
            }

            // Only the group order is reversed and each day keeps its own child order; queries
            // return newest first, so mode 1 lists the oldest day first.
            if (sortOrder == 1)
                Collections.reverse(groups);

            if (adapter == null)
                adapter = new DailyListAdapter(getActivity(), groups, childrenMap);
            else
                adapter.updateData(groups, childrenMap);

            // The adapter is set again on each load, and the groups are then expanded anew.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Every group is expanded here, because consumed group clicks leave no other way to
            // open one.
            for (int i = 0; i < listView.getExpandableListAdapter().getGroupCount(); i++) {
                listView.expandGroup(i);
            }

            // Restores the day tapped before the input screen opened, then clears that selection
            // and the stored day so they apply only once.
            if (selectedGroup >= 0)
                listView.setSelectedGroup(selectedGroup);
            selectedGroup = -1;
            GlobalState.selectedDay = "";
        } else {
            listView.setVisibility(View.GONE);
        }

        // Totals go to the main activity; under any other activity they are dropped.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTotals(incomeTotal, expenseTotal);
        }
    }

    @Override
    public void hideList() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public void release() {
    }
}
