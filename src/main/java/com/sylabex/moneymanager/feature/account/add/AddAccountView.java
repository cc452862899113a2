/*
 * View contract for the add-account screen, adding delivery of account groups.
 */
package com.sylabex.moneymanager.feature.account.add;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

public interface AddAccountView extends BaseView {
    void showGroups(List<Category> result);
}
