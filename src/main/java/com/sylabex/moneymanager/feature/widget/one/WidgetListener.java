/*
 * Callback that WidgetBalanceLoader uses to deliver period income and expense totals.
 */
package com.sylabex.moneymanager.feature.widget.one;

public interface WidgetListener {

    void onTotalsChanged(double sumIncome, double sumExpense);
}
