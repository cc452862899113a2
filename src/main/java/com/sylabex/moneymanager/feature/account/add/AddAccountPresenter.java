/*
 * Supplies the add-account screen with its account groups. attach stores the context and calls
 * hideEmpty then showProgress on the view. loadGroups turns the group_account string array into
 * Category objects and passes them to showGroups.
 */
package com.sylabex.moneymanager.feature.account.add;

import android.content.Context;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AddAccountPresenter implements ContextAware {

    private Context context;
    private AddAccountView view;

    public AddAccountPresenter(AddAccountView view) {
        this.view = view;
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        this.view.hideEmpty();
        this.view.showProgress();
    }

    /**
     * Each entry's array index serves as both id and type, so a three-entry array gives ids and
     * types 0, 1 and 2 in array order.
     */
    public void loadGroups() {
        String[] groups = AppInfo.getResources().getStringArray(R.array.group_account);
        List<Category> result = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            Category group = new Category();
            group.setId(Long.parseLong("" + i));
            group.setName(groups[i]);
            group.setType(i);
            result.add(group);
        }
        this.view.showGroups(result);
    }
}
