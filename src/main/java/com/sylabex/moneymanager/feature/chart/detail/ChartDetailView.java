/*
 * Display contract for the chart detail screen; the presenter delivers each loaded transaction
 * list through showTransactions.
 */
package com.sylabex.moneymanager.feature.chart.detail;

import com.sylabex.moneymanager.base.BaseView;
import com.sylabex.moneymanager.model.Transaction;

import java.util.List;

public interface ChartDetailView extends BaseView {
    void showTransactions(List<Transaction> transactions);
}
