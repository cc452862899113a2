/*
 * Second home-screen widget holding two buttons and no totals. Each button opens InputPinActivity
 * with a different requestCode extra: 5 for income and 4 for expense. onUpdate redraws every
 * widget id it is given with the same views.
 */
package com.sylabex.moneymanager.feature.widget.two;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;

public class TwoProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_two);

        Intent intentIncome = new Intent(context, InputPinActivity.class);
        intentIncome.putExtra("requestCode", 5);
        PendingIntent pendingIntentIncome = PendingIntent.getActivity(context, 6, intentIncome, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentExpense = new Intent(context, InputPinActivity.class);
        intentExpense.putExtra("requestCode", 4);
        // Request code 1, the requestCode extra 4 and the target activity are the same as in
        // OneProvider's add button. Both widgets therefore resolve to one PendingIntent.
        PendingIntent pendingIntentExpense = PendingIntent.getActivity(context, 1, intentExpense, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.btAddIncome, pendingIntentIncome);
        remoteViews.setOnClickPendingIntent(R.id.btAddExpense, pendingIntentExpense);

        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
