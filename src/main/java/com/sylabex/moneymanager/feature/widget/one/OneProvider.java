/*
 * Home-screen widget showing the current period's income, expense and balance, with taps that open
 * InputPinActivity. onUpdate stores the context, manager and widget ids in fields, then builds a
 * WidgetBalanceLoader with this provider as its listener and calls init, applyLanguage and
 * loadBalances in that order. The loader computes the totals and calls onTotalsChanged, which
 * formats them and redraws every stored widget id. The fields must be set before loadBalances
 * runs, because the callback reads them to redraw.
 */
package com.sylabex.moneymanager.feature.widget.one;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;

public class OneProvider extends AppWidgetProvider implements WidgetListener {
    /**
     * Formatted strings written by onTotalsChanged and read by updateWidget; they stay null until
     * the loader has reported.
     */
    private String income, expense, balance;
    private Context context;
    private AppWidgetManager manager;
    private int[] widgetIds;
    private WidgetBalanceLoader widgetLoader;

    @Override
    public void onTotalsChanged(double sumIncome, double sumExpense) {
        // The double is turned into its Java string before formatting, e.g. 1500.0 becomes
        // "1500.0".
        income = NumberFormatter.formatAmount("" + sumIncome);
        expense = NumberFormatter.formatAmount("" + sumExpense);
        // Balance is income minus expense, e.g. 1500.0 - 400.0 gives 1100.0, so it can be
        // negative.
        balance = NumberFormatter.formatAmount("" + (sumIncome - sumExpense));
        for (int appWidgetId : widgetIds) {
            updateWidget(context, manager, appWidgetId);
        }
    }

    void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_one);
        remoteViews.setTextViewText(R.id.tvLabelIncome, context.getString(R.string.income));
        remoteViews.setTextViewText(R.id.tvLabelExpense, context.getString(R.string.expense));

        remoteViews.setTextViewText(R.id.tvExpense, expense);
        remoteViews.setTextViewText(R.id.tvIncome, income);
        remoteViews.setTextViewText(R.id.tvBalance, balance);
        Intent intentOpen = new Intent(context, InputPinActivity.class);
        intentOpen.putExtra("requestCode", 1);
        // Request codes 0 and 1 keep the open and add PendingIntents apart. Intents that differ
        // only in extras would otherwise match one PendingIntent, and FLAG_UPDATE_CURRENT would
        // overwrite its requestCode extra.
        PendingIntent pendingIntentOpen = PendingIntent.getActivity(context, 0, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.llParent, pendingIntentOpen);

        Intent intentAdd = new Intent(context, InputPinActivity.class);
        intentAdd.putExtra("requestCode", 4);
        PendingIntent pendingIntentAdd = PendingIntent.getActivity(context, 1, intentAdd, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btAdd, pendingIntentAdd);

        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        this.manager = appWidgetManager;
        this.widgetIds = appWidgetIds;
        widgetLoader = new WidgetBalanceLoader(this);
        widgetLoader.init(context);
        widgetLoader.applyLanguage(context);
        widgetLoader.loadBalances();
    }
}
