/*
 * Shows the yearly list and links it to the hosting MainActivity. onViewCreated creates the
 * adapter and presenter, and the presenter's attachView calls back bindView and loadData. Loading
 * starts in onResume only while the page is visible, using MainActivity's category filters and
 * sort mode. Results return through showYearly, which reports totals to the activity and refills
 * the adapter.
 */
package com.sylabex.moneymanager.yearly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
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

public class YearlyFragment extends BaseFragment implements YearlyView {

    private YearlyPresenter presenter;
    private YearlyAdapter adapter;
    /**
     * Gates loading in onResume so that a hidden page does not query the database.
     */
    private boolean userVisible;
    private RecyclerView recyclerView;
    /**
     * Sort mode is copied from MainActivity on each visible resume, and the value 1 reverses the
     * newest-first list that the presenter produces.
     */
    private int sortOrder;

    public static YearlyFragment newInstance() {
        YearlyFragment fragment = new YearlyFragment();
        Bundle args = new Bundle();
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
        return inflater.inflate(R.layout.fragment_yearly, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before attachView, because bindView attaches it to the
        // RecyclerView and loadData sets its click listener.
        adapter = new YearlyAdapter(getActivity());

        presenter = new YearlyPresenter(this);
        presenter.attachContext(getActivity());
        presenter.attachView(view);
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
        if (userVisible) {
            Calendar calendar = Calendar.getInstance();
            FragmentActivity activity = getActivity();
            List<String> categories = new ArrayList<>();

            if (activity instanceof MainActivity) {
                calendar.setTime(((MainActivity) activity).getCalendar().getTime());

                // Without a MainActivity host the filter list stays empty, which makes the
                // presenter sum across all categories.
                categories = ((MainActivity) activity).getSelectedFilters();
                sortOrder = ((MainActivity) activity).getSortMode();
            }

            presenter.loadYearly(categories);
        }
    }

    @Override
    public void bindView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.rvTrasaction);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        adapter.setOnItemClickListener((v, position) -> {
            FragmentActivity activity = getActivity();

            if (activity instanceof MainActivity) {
                Calendar calendar = Calendar.getInstance();
                // The row label is the year number, so parsing it gives the year, and the calendar
                // is moved to December 31 of that year before the activity switches to page 2. A
                // non-numeric label would throw NumberFormatException.
                calendar.set(Integer.parseInt(adapter.getItem(position).getLabel()), Calendar.DECEMBER, 31);

                ((MainActivity) activity).setCalendar(calendar);
                ((MainActivity) activity).selectPage(2);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A visibility change after resume reloads at once by calling onResume directly. Before
        // resume, the stored flag is read when onResume runs.
        if (isResumed())
            onResume();
    }

    @Override
    public void showYearly(List<Record> records) {
        double totalIncome = 0;
        double totalExpense = 0;

        // An empty list hides the RecyclerView and still reports totals of zero to the activity.
        if (records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < records.size(); i++) {
                // Totals arrive as strings made by String.valueOf(double) in the presenter, so
                // parseDouble reads them back; for example, "120.5" plus "79.5" gives 200.0.
                totalIncome += Double.parseDouble(records.get(i).getIncomeTotal());
                totalExpense += Double.parseDouble(records.get(i).getExpenseTotal());
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showTotals(totalIncome, totalExpense);
        }

        if (sortOrder == 1)
            Collections.reverse(records);

        adapter.clearItems();
        adapter.addItems(records);
        adapter.notifyDataSetChanged();
    }
}
