package com.sylabex.moneymanager.feature.main.export;

import android.view.View;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Category;

import java.io.File;
import java.util.List;

/**
 * Callbacks for the export screen. onCategoriesLoaded takes the income list first, then the
 * expense list.
 */
public interface ExportListener extends ViewContract {
    void onSortChanged(int position);
    void openFile(File file);
    void onCategoriesLoaded(List<Category> incomeCategories, List<Category> expenseCategories);
    void refreshList();
    void hideProgress();

    void initViews(View view);

    /**
     * The export sheet binds its views in initViews.
     */
    @Override
    default void bindView(View view) {
        initViews(view);
    }

    /**
     * ReportExporter.handleClick: the views are bound first, then the data is loaded.
     */
    default void onViewClicked(View view) {
        bindView(view);
    }

    default void refreshView() {
        loadData();
    }
}
