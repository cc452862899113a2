/*
 * Callbacks InputPresenter makes into the input screen: loaded categories, a transaction to show,
 * and completion of insert, update and delete.
 */
package com.sylabex.moneymanager.feature.input;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import java.util.List;

public interface InputView extends BaseView {
    void showTransaction(Transaction transaction);
    void onCategoriesLoaded(List<Category> categories);
    void onInserted();
    void onUpdated();
    void onDeleted();
}
