/*
 * Lets the presenter deliver the computed per-year records to the screen that shows them.
 */
package com.sylabex.moneymanager.yearly;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Record;

import java.util.List;

public interface YearlyView extends ViewContract {
    void showYearly(List<Record> records);
}
