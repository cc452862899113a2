/*
 * Robolectric tests of the two home-screen widgets and of the default uncaught-exception handler,
 * run against the app's own DAO session and preferences. Transactions go straight into the DAO, a
 * widget is created through ShadowAppWidgetManager, which runs the provider's update, and the text
 * of its rendered views is read back. The income and expense checks below show that type 1 counts
 * as income and type 0 as expense. Widget taps are checked by the activity they start and its
 * request code, and the crash handler by the log file it leaves.
 */
package com.sylabex.moneymanager.feature.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;
import com.sylabex.moneymanager.feature.widget.one.OneProvider;
import com.sylabex.moneymanager.feature.widget.two.TwoProvider;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Writes straight to the DAO and bypasses the input screen, so tests call it before creating
     * the widget and the first render already counts it.
     */
    private void save(String amount, int type, Date date) {
        app.getDaoSession().getTransactionDao().insert(new Transaction(null, amount, "", type, date, 1L));
    }

    private String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceWidgetShowsThisPeriodWithCarryOver() {
        // Calendar.add clamps the day, so on 31 March this gives 28 or 29 February, which is still
        // in the previous month.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        new PreferencesManager(app).putString(".lang", "en");
        save("1000", 1, new Date());
        save("250", 0, new Date());
        save("300", 1, lastMonth.getTime());
        // createWidgets makes one widget and runs OneProvider's update, so the views read below
        // already hold the sums.
        int id = widgets.createWidgets(OneProvider.class, R.layout.widget_one, 1)[0];

        // Only this month's entries count: income 1,000, expense 250, balance 1,000 - 250 = 750;
        // last month's 300 is left out.
        assertEquals("1,000", text(widgets.getViewFor(id), R.id.tvIncome));
        assertEquals("250", text(widgets.getViewFor(id), R.id.tvExpense));
        assertEquals("750", text(widgets.getViewFor(id), R.id.tvBalance));

        // The setting takes effect on the next update, so a new provider's onUpdate is run for the
        // same id, and getViewFor then returns the redrawn views.
        new PreferencesManager(app).putBoolean("isCarryOver", true);
        new OneProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        // With carry-over, last month's 300 is added to income: 1,000 + 300 = 1,300, and 1,300 -
        // 250 = 1,050.
        assertEquals("1,300", text(widgets.getViewFor(id), R.id.tvIncome));
        assertEquals("1,050", text(widgets.getViewFor(id), R.id.tvBalance));
    }

    @Test
    public void periodBegunLastMonthHoldsToday() {
        // periods start on tomorrow's day of the month (from the 28th on, on the 28th)
        AppState.setFirstDayOfMonthIndex(Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 27));
        // AppState holds the index statically, so the finally puts periods back on the 1st (index
        // 0) even when the assertion fails, and later tests don't run on the shifted period.
        try {
            save("40", 0, new Date());
            int id = widgets.createWidgets(OneProvider.class, R.layout.widget_one, 1)[0];
            // Today's 40 is found although the current period began on a day of last month, or
            // today from the 28th on.
            assertEquals("40", text(widgets.getViewFor(id), R.id.tvExpense));
        } finally {
            AppState.setFirstDayOfMonthIndex(0);
        }
    }

    @Test
    public void savingATransactionRefreshesTheBalanceWidget() {
        new PreferencesManager(app).putString(".lang", "en");
        // AsyncTasks now run inline on the thread that starts them, so the save completes during
        // performClick instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.getDaoSession().getCategoryDao().insert(new Category(null, "Food", 0));
        int id = widgets.createWidgets(OneProvider.class, R.layout.widget_one, 1)[0];
        assertEquals("0", text(widgets.getViewFor(id), R.id.tvExpense));

        // Type 0 asks for an expense, which is where the 320 shows up below.
        Intent form = new Intent(app, InputActivity.class).putExtra("id", -1L).putExtra("type", 0);
        InputActivity input = Robolectric.buildActivity(InputActivity.class, form).setup().get();
        // Lets the work the activity posted during setup run before the amount is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) input.findViewById(R.id.etAmount)).setText("320");
        input.findViewById(R.id.btSave).performClick();
        // Runs what the save posted to the main looper before the widget is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("320", text(widgets.getViewFor(id), R.id.tvExpense));
        // With no income the balance is 0 - 320 = -320.
        assertEquals("-320", text(widgets.getViewFor(id), R.id.tvBalance));
    }

    @Test
    public void widgetTapsOpenTheLockScreenWithTheirRequestCodes() {
        int one = widgets.createWidgets(OneProvider.class, R.layout.widget_one, 1)[0];
        int two = widgets.createWidgets(TwoProvider.class, R.layout.widget_two, 1)[0];
        // Each row is {widget id, view id, expected request code}: the whole of widget one gives
        // 1, btAdd on widget one and btAddExpense on widget two both give 4, and btAddIncome gives
        // 5.
        int[][] taps = {{one, R.id.llParent, 1}, {one, R.id.btAdd, 4}, {two, R.id.btAddIncome, 5}, {two, R.id.btAddExpense, 4}};
        for (int[] tap : taps) {
            widgets.getViewFor(tap[0]).findViewById(tap[1]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // start caused by its own click.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(InputPinActivity.class.getName(), started.getComponent().getClassName());
            // The default of 0 makes a missing extra fail, since none of the expected codes is 0.
            assertEquals(tap[2], started.getIntExtra("requestCode", 0));
        }
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() {
        // Called directly, so the test thread survives; only a RuntimeException thrown on
        // delegation is caught, and any other throwable still fails the test.
        Thread.UncaughtExceptionHandler logger = Thread.getDefaultUncaughtExceptionHandler();
        try {
            logger.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (RuntimeException delegatedToPreviousHandler) {
            // the handler that was the default before the app's start may be missing here
        }
        // listFiles returns null when the folder does not exist, so a missing folder fails here
        // with a NullPointerException rather than at the count check.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "mymoneydiary").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith("_mymoneydiary.log.txt"));
        assertTrue(logs[0].length() > 0);
    }
}
