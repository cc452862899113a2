/*
 * Contract the daily presenter calls back: hide the list before a load, then show the loaded
 * transactions.
 */
package com.sylabex.moneymanager.daily;

import com.sylabex.moneymanager.base.ViewContract;
import com.sylabex.moneymanager.model.Transaction;

import java.util.List;

public interface DailyView extends ViewContract {
    void showTransactions(final List<Transaction> items);
    void hideList();
}
