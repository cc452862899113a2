/*
 * Callbacks that the search presenter and its tasks use to hand categories, results, exported
 * files and errors back to the screen.
 */
package com.sylabex.moneymanager.feature.search;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import java.io.File;
import java.util.List;

public interface SearchView extends BaseView {
    void openExportedFile(File file);

    void onTypeSelected(int type);

    /**
     * Income categories come first, matching the order used by CategoryLoadTask.
     */
    void showCategories(List<Category> incomes, List<Category> expenses);

    void showExportError();

    void showTransactions(List<Transaction> transactions);
}
