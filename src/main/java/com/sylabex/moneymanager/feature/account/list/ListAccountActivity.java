/*
 * Wallet screen showing accounts in an expandable list. The presenter's attach first calls
 * hideEmpty, which binds the list and fills it with fixed sample data. It then calls showProgress,
 * which needs the list already bound. All groups are expanded and group clicks are consumed so
 * they stay open. The floating menu button opens AddAccountActivity.
 */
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

public class ListAccountActivity extends BaseActivity implements ListAccountView {
    private AccountListAdapter accountAdapter;
    private ListAccountPresenter presenter;
    private ExpandableListView listView;
    private HashMap<String, List<Summary>> childrenByGroup;
    private List<String> groupNames;

    /**
     * Returning true marks every group click as handled, so the list's default collapse and expand
     * never runs.
     */
    @Override
    public void showProgress() {
        this.listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }

    @Override
    public void hideEmpty() {
        this.listView = findViewById(R.id.elList);
        this.listView.setGroupIndicator(null);
        this.childrenByGroup = new HashMap<>();
        this.groupNames = new ArrayList<>();
        // Produces Cash 0, Cash 1 and Cash 2. The LinkedHashSet pass below drops duplicate names
        // while keeping first-seen order, which leaves these three unchanged.
        for (int i = 0; i < 3; i++) {
            this.groupNames.add("Cash " + i);
        }
        LinkedHashSet<String> uniqueNames = new LinkedHashSet<>();
        uniqueNames.addAll(groupNames);
        this.groupNames.clear();
        this.groupNames.addAll(uniqueNames);
        this.childrenByGroup.clear();
        // Fixed sample entries for each group
        List<Summary> cashItems = new ArrayList<>();
        Summary firstCash = new Summary();
        firstCash.setName("Cash 1");
        cashItems.add(firstCash);

        Summary secondCash = new Summary();
        secondCash.setName("Cash 2");
        cashItems.add(secondCash);

        List<Summary> accountItems = new ArrayList<>();
        Summary account = new Summary();
        account.setName("Account 1");
        accountItems.add(account);

        List<Summary> cardItems = new ArrayList<>();
        Summary card = new Summary();
        card.setName("Card 1");
        cardItems.add(card);

        // Children are keyed by position: Cash 0 gets Cash 1 and Cash 2, Cash 1 gets Account 1,
        // and Cash 2 gets Card 1. At least three group names are needed here.
        this.childrenByGroup.put(this.groupNames.get(0), cashItems);
        this.childrenByGroup.put(this.groupNames.get(1), accountItems);
        this.childrenByGroup.put(this.groupNames.get(2), cardItems);
        this.accountAdapter = new AccountListAdapter(this, this.groupNames, this.childrenByGroup);
        this.listView.setAdapter(this.accountAdapter);
        this.accountAdapter.notifyDataSetChanged();
        // Expanding runs after setAdapter so that the group count comes from the adapter just set.
        for (int i = 0; i < this.listView.getExpandableListAdapter().getGroupCount(); i++) {
            this.listView.expandGroup(i);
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
