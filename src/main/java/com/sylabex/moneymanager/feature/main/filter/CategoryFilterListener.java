/*
 * Callbacks joining loader, adapter and dialog: a side's type after a check change, and both lists
 * after loading.
 */
package com.sylabex.moneymanager.feature.main.filter;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

public interface CategoryFilterListener extends ViewContract {
  void onTypeSelected(int type);

  void onCategoriesLoaded(List<Category> incomes, List<Category> expenses);
}
