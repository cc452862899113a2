/*
 * Lists the weeks of the month chosen in MainActivity and reports their summed totals back to that
 * activity. onViewCreated builds the adapter and the presenter, and the presenter then calls
 * bindView and loadData to attach the list and its click handler. Whenever the fragment is both
 * resumed and visible, it reads the month, category filters and sort mode from MainActivity and
 * asks the presenter to load weeks; the presenter later calls showWeeks with the result. Outside
 * MainActivity it uses the current month and an empty filter list.
 */
package com.sylabex.moneymanager.weekly;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseFragment;
import com.sylabex.moneymanager.model.Record;
import com.sylabex.moneymanager.feature.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WeeklyFragment extends BaseFragment implements WeeklyView {
    private WeeklyAdapter adapter;
    private WeeklyPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Set only by setUserVisibleHint; while it is false, onResume loads nothing.
     */
    private boolean userVisible;
    /**
     * Copied from MainActivity on each load and 0 until then; 0 shows the newest week first.
     */
    private int sortOrder;

    public static WeeklyFragment newInstance() {
        Bundle args = new Bundle();
        WeeklyFragment fragment = new WeeklyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Runs from presenter.initView after bindView, so the adapter already exists here.
        adapter.setOnItemClickListener(new WeeklyItemClickListener(this));
    }

    @Override
    public void bindView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.rvTrasaction);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showWeeks(List<Record> records) {
        // The presenter builds weeks oldest first, so mode 0 reverses the given list in place
        // before it is summed and shown.
        if (sortOrder == 0)
            Collections.reverse(records);
        // Each total string comes from String.valueOf(double), which Double.parseDouble reads
        // back; e.g. "250.0" and "99.5" sum to 349.5. An empty list hides the RecyclerView and
        // still reports 0 and 0.
        double income = 0, expense = 0;
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < records.size(); i++) {
                income += Double.parseDouble(records.get(i).getIncomeTotal());
                expense += Double.parseDouble(records.get(i).getExpenseTotal());
            }
        } else
            recyclerView.setVisibility(View.GONE);
        Activity activity = getActivity();
        if (activity instanceof MainActivity)
            ((MainActivity) activity).showTotals(income, expense);
        adapter.clearItems();
        adapter.addItems(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weekly, container, false);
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
    public void onResume() {
        super.onResume();
        // Loads only while the page is visible; setUserVisibleHint calls back here when visibility
        // changes while the fragment is resumed.
        if (!userVisible)
            return;
        List<String> filters = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Only the year and month of MainActivity's calendar are passed on to the presenter.
            calendar.setTime(mainActivity.getCalendar().getTime());
            filters = mainActivity.getSelectedFilters();
            sortOrder = mainActivity.getSortMode();
        }
        presenter.loadWeeks(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), filters);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new WeeklyAdapter(getActivity());  // Initialize before init presenter
        presenter = new WeeklyPresenter(this);
        presenter.attachContext(getActivity());
        // initView calls bindView and then loadData, and both use the adapter built above;
        // attachContext has to run first so the presenter holds its DAO session before any load.
        presenter.initView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Calling onResume directly reloads when the page becomes visible while already resumed;
        // when the page is hidden, onResume returns early.
        if (isResumed())
            onResume();
    }
}
