/*
 * Callback through which WeeklyPresenter delivers a month's finished week records to its screen.
 */
package com.sylabex.moneymanager.weekly;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Record;

import java.util.List;

public interface WeeklyView extends ViewContract {
    void showWeeks(List<Record> records);
}
