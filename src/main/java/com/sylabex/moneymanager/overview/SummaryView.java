/*
 * Receives the per-month Records that SummaryPresenter's background task computes, newest month
 * first.
 */
package com.sylabex.moneymanager.overview;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Record;

import java.util.List;

public interface SummaryView extends ViewContract {

    void showMonthlyTotals(List<Record> records);
}
