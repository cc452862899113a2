/*
 * Shows a year's monthly totals in a RecyclerView and reports the year's income and expense sums
 * to MainActivity. onViewCreated builds the adapter and a SummaryPresenter, whose bindView calls
 * back into bindView and loadData here to attach the adapter and its click handler. onResume, when
 * the page is visible, reads the year, category filters and sort mode from MainActivity and asks
 * the presenter to load; results come back through showMonthlyTotals. Tapping a month moves
 * MainActivity's calendar to that month and switches its page.
 */
package com.sylabex.moneymanager.overview;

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
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.Record;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Lists the monthly income and expense totals of the selected year.
 */
public class MonthlyFragment extends BaseFragment implements SummaryView {

    /**
     * Set from setUserVisibleHint; while false, onResume skips loading, so a hidden page does not
     * query the database.
     */
    private boolean visibleToUser;
    private RecyclerView recyclerView;
    private MonthlyAdapter adapter;
    private SummaryPresenter presenter;
    /**
     * Copied from MainActivity on each load; the value 1 reverses the list before display.
     */
    private int sortOrder;

    public static MonthlyFragment newInstance() {
        Bundle args = new Bundle();
        MonthlyFragment fragment = new MonthlyFragment();
        fragment.setArguments(args);
        return fragment;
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
    public void loadData() {
        // Called once by SummaryPresenter.bindView, right after bindView, so the listener exists
        // before any holders are created.
        adapter.setOnItemClickListener((view, position) -> {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                Calendar calendar = Calendar.getInstance();
                MainActivity mainActivity = ((MainActivity) activity);
                int year = mainActivity.getCalendar().get(Calendar.YEAR);
                // getNumber holds the 0-based month index, matching Calendar.MONTH, so this lands
                // on the first of that month; the year comes from the activity's calendar, not the
                // record.
                int month = adapter.getItem(position).getNumber();

                // Only year, month and day are set, so the time of day from getInstance is kept.
                calendar.set(year, month, 1);

                mainActivity.setCalendar(calendar);
                mainActivity.selectPage(1);
            }
        });
    }

    @Override
    public void bindView(View view) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.rvTrasaction);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMonthlyTotals(List<Record> records) {
        double incomeTotal = 0.0d;
        double expenseTotal = 0.0d;

        // Each total is parsed back from the string the presenter stored; an empty list hides the
        // RecyclerView and reports zero totals.
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < records.size(); i++) {
                incomeTotal += Double.parseDouble(records.get(i).getIncomeTotal());
                expenseTotal += Double.parseDouble(records.get(i).getExpenseTotal());
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        Object context = getActivity();
        if (context instanceof MainActivity) {
            ((MainActivity) context).showTotals(incomeTotal, expenseTotal);
        }

        // The presenter returns months newest first, from its last computed month down to January,
        // so mode 1 shows January first.
        if (sortOrder == 1) {
            Collections.reverse(records);
        }

        // Items are replaced wholesale and the whole list is redrawn on each load.
        adapter.clearItems();
        adapter.addItems(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();


        // onResume also runs from setUserVisibleHint, so a page that becomes visible while already
        // resumed reloads then.
        if (visibleToUser) {
            Calendar yearSearchDate = Calendar.getInstance();
            Object context = getActivity();
            List<String> selectedCategoryList = new ArrayList<>();
            if (context instanceof MainActivity) {
                yearSearchDate.setTime(((MainActivity) context).getCalendar().getTime());
                selectedCategoryList = ((MainActivity) context).getSelectedFilters();
                sortOrder = ((MainActivity) context).getSortMode();
            }
            // Without a MainActivity the current year and an empty filter list are used, and an
            // empty list sums every category.
            presenter.loadYear(yearSearchDate.get(Calendar.YEAR), selectedCategoryList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Interaction/communication between main activity
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Calling onResume only when resumed keeps loading from starting before onViewCreated has
        // built the presenter.
        if (isResumed()) {
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before presenter.bindView, which attaches it to the RecyclerView
        // and sets its click listener.
        adapter = new MonthlyAdapter(getActivity());
        presenter = new SummaryPresenter(this);
        // init must come before any load, since it supplies the database session and month names
        // the background task reads.
        presenter.init(getActivity());
        presenter.bindView(view);
    }

}
