package com.sylabex.moneymanager.feature.account.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.account.add.AddAccountActivity;
import com.sylabex.moneymanager.model.Summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Wallet screen that lists accounts under fixed, always-expanded groups.
 */
public class ListAccountActivity extends BaseActivity implements ListAccountView {
    private AccountListAdapter accountAdapter;
    private ListAccountPresenter presenter;
    private ExpandableListView listView;
    private HashMap<String, List<Summary>> childrenByGroup;
    private List<String> groupNames;

    @Override
    public void showProgress() {
        this.listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    public void hideEmpty() {
        // Binding and filling happen here because the presenter calls this first in attach.
        this.listView = (ExpandableListView) findViewById(R.id.elList);
        this.listView.setGroupIndicator(null);
        this.childrenByGroup = new HashMap<>();
        this.groupNames = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            this.groupNames.add("Cash " + i);
        }
        // Removes duplicate names and keeps their order. Names are map keys, so duplicates would
        // share one child list.
        LinkedHashSet<String> hs = new LinkedHashSet<>();
        hs.addAll(groupNames);
        this.groupNames.clear();
        this.groupNames.addAll(hs);
        this.childrenByGroup.clear();
        // Fixed sample entries for each group
        List<Summary> summaries = new ArrayList<>();
        Summary summary = new Summary();
        summary.setName("Cash 1");
        summaries.add(summary);

        Summary summaryX = new Summary();
        summaryX.setName("Cash 2");
        summaries.add(summaryX);

        List<Summary> summariesY = new ArrayList<>();
        Summary summaryY = new Summary();
        summaryY.setName("Account 1");
        summariesY.add(summaryY);

        List<Summary> summariesZ = new ArrayList<>();
        Summary summaryZ = new Summary();
        summaryZ.setName("Card 1");
        summariesZ.add(summaryZ);

        // Needs at least three distinct names. Every header must have a map entry, or the adapter
        // fails when counting children.
        this.childrenByGroup.put(this.groupNames.get(0), summaries);
        this.childrenByGroup.put(this.groupNames.get(1), summariesY);
        this.childrenByGroup.put(this.groupNames.get(2), summariesZ);
        this.accountAdapter = new AccountListAdapter(this, this.groupNames, this.childrenByGroup);
        this.listView.setAdapter(this.accountAdapter);
        this.accountAdapter.notifyDataSetChanged();
        // Every group is expanded after the adapter is set, because expanding needs the adapter's
        // group count.
        for (int i2 = 0; i2 < this.listView.getExpandableListAdapter().getGroupCount(); i2++) {
            this.listView.expandGroup(i2);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.fabMenu) {
            AddAccountActivity.start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_account);
        setToolbarTitle(getString(R.string.wallet));
        setHomeAsUp(true);
        this.presenter = new ListAccountPresenter(this);
        this.presenter.attach(this);
    }
}
