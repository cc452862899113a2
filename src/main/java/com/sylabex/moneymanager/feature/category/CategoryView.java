package com.sylabex.moneymanager.feature.category;

import com.sylabex.moneymanager.base.SettingsView;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

/**
 * Screen contract for category listing and the results of changes.
 */
public interface CategoryView extends SettingsView {
    void showCategories(List<Category> result);

    void onAddSucceeded();

    void onEditSucceeded();

    void onDeleteSucceeded();
}
