/*
 * Callbacks a view implements so the report exporter can hand back loaded categories, a finished
 * file, progress and export failures.
 */
package com.sylabex.moneymanager.feature.main.export;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Category;

import java.io.File;
import java.util.List;

public interface ExportListener extends ViewContract {
    void onTypeSelected(int type);
    void openFile(File file);
    void onCategoriesLoaded(List<Category> incomeCategories, List<Category> expenseCategories);
    void showProgress();
    void showExportError();
}
