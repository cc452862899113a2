package com.sylabex.moneymanager.feature.chart.detail;

import com.sylabex.moneymanager.base.SettingsView;
import com.sylabex.moneymanager.model.Transaction;

import java.util.List;

public interface ChartDetailView extends SettingsView {
    void showTransactions(List<Transaction> transactions);
}
