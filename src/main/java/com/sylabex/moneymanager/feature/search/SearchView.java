package com.sylabex.moneymanager.feature.search;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import java.io.File;
import java.util.List;

/**
 * The screen the search presenter drives: results, categories, and the outcome of an export.
 */
public interface SearchView extends BaseView {
    void openExportedFile(File file);

    void setSearchMode(int i);

    /**
     * The presenter passes the income list first and the expense list second.
     */
    void showCategories(List<Category> list, List<Category> list2);

    void showExportError();

    void showTransactions(List<Transaction> list);
}
