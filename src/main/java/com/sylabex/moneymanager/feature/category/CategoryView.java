/*
 * View contract for the category screen: a category list plus add, edit and delete success
 * callbacks.
 */
package com.sylabex.moneymanager.feature.category;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

public interface CategoryView extends BaseView {
    void showCategories(List<Category> result);

    void onAddSucceeded();

    void onEditSucceeded();

    void onDeleteSucceeded();
}
