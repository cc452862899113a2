/*
 * Computes income and expense totals for the user's budgeting period from the transaction table
 * and hands them to a WidgetListener. init must run first, because it sets the preferences and DAO
 * session that applyLanguage, loadBalances and sumAmount use. loadBalances works out the period
 * bounds, sums each transaction type with sumAmount, and can fold in the net of all earlier
 * periods before calling the listener once.
 */
package com.sylabex.moneymanager.feature.widget.one;

import android.content.Context;
import android.database.Cursor;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.PreferencesManager;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;

import java.util.Calendar;
import java.util.Date;

public class WidgetBalanceLoader implements ContextAware {
    private PreferencesManager prefs;
    private DaoSession daoSession;
    private Context context;
    private WidgetListener listener;

    public WidgetBalanceLoader(WidgetListener listener) {
        this.listener = listener;
    }

    /**
     * Sums the amount column of one transaction type between two dates, inclusive at both ends.
     * The dates are compared as epoch milliseconds. Callers pass 0 for expense and 1 for income.
     */
    public double sumAmount(int type, Date start, Date end) {
        String query = "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") " +
                "FROM TRANSACT WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName + " >= ? AND " + TransactionDao.Properties.Date.columnName + " <= ?";
        Cursor cursor = daoSession.getDatabase().rawQuery(query, new String[]{"" + type, start.getTime() + "", end.getTime() + ""});
        // An aggregate SELECT yields a single row, so the first row holds the sum.
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    public void loadBalances() {
        Calendar firstDay = Calendar.getInstance();
        Calendar lastDay = Calendar.getInstance();
        // When day is above 1 the period runs from that day this month to the day before it next
        // month, e.g. 5 gives the 5th through the 4th; before that day it is the period begun last
        // month. Otherwise it is the whole current month.
        int day = AppState.getFirstDayOfMonthIndex() + 1;
        // Example with day 5: on the 3rd, both calendars step back a month and the period is the
        // 5th of last month to the 4th of this one. On the 10th it is the 5th of this month to the
        // 4th of next. With day 1 this test never passes.
        if (day > firstDay.get(Calendar.DAY_OF_MONTH)) {
            firstDay.add(Calendar.MONTH, -1);
            lastDay.add(Calendar.MONTH, -1);
        }
        int lastDayInMonth = lastDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > 1) {
            lastDay.add(Calendar.MONTH, 1);
            lastDayInMonth = day - 1;
        }
        firstDay.set(Calendar.DAY_OF_MONTH, day);
        // HOUR is the 12-hour field, so HOUR 0 with AM fixes the start at midnight.
        firstDay.set(Calendar.HOUR, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        firstDay.set(Calendar.AM_PM, Calendar.AM);
        lastDay.set(Calendar.DAY_OF_MONTH, lastDayInMonth);
        // The lenient Calendar resolves HOUR 23 under AM to 23:59:59 of that day, giving an
        // inclusive end of day.
        lastDay.set(Calendar.HOUR, 23);
        lastDay.set(Calendar.MINUTE, 59);
        lastDay.set(Calendar.SECOND, 59);
        lastDay.set(Calendar.AM_PM, Calendar.AM);

        double sumExpense = sumAmount(0, firstDay.getTime(), lastDay.getTime());
        double sumIncome = sumAmount(1, firstDay.getTime(), lastDay.getTime());
        // With carry-over on, the net of everything from a fixed early date to the end of the
        // previous period is added in. A surplus raises income and a deficit raises expense, e.g.
        // carried income 500 and expense 800 add 300 to sumExpense.
        if (prefs.getBoolean("isCarryOver")) {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, 1999);
            start.set(Calendar.MONTH, Calendar.FEBRUARY);
            start.set(Calendar.DAY_OF_MONTH, 1);
            start.set(Calendar.HOUR, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.AM_PM, Calendar.AM);

            Calendar end = Calendar.getInstance();
            // The end is one month before lastDay, set to the day before the period start or to
            // that month's last day. Example with day 5: lastDay April 4 gives end March 4.
            end.setTime(lastDay.getTime());
            end.add(Calendar.MONTH, -1);
            day = AppState.getFirstDayOfMonthIndex() + 1;
            lastDayInMonth = end.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day > 1) {
                end.set(Calendar.DAY_OF_MONTH, day - 1);
            } else {
                end.set(Calendar.DAY_OF_MONTH, lastDayInMonth);
            }
            end.set(Calendar.HOUR, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            end.set(Calendar.AM_PM, Calendar.AM);

            double carriedExpense = sumAmount(0, start.getTime(), end.getTime());
            double carriedIncome = sumAmount(1, start.getTime(), end.getTime());
            double diff = carriedIncome - carriedExpense;

            if (diff < 0) {
                sumExpense = sumExpense + Math.abs(diff);
            } else {
                sumIncome = sumIncome + diff;
            }

        }
        listener.onTotalsChanged(sumIncome, sumExpense);
    }

    /**
     * Must be called before the other methods, since prefs and daoSession are null until then.
     */
    public void init(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    /**
     * With no saved ".lang", "in" is applied and stored. The codes in, en, es, hi and pt are
     * applied as saved, and any other code falls back to "fr".
     */
    public void applyLanguage(Context context) {
        if (prefs.getStringOrNull(".lang") == null) {
            LocaleHelper.setLocale(context, "in");
            prefs.putString(".lang", "in");
        } else {
            if (prefs.getStringOrNull(".lang").equalsIgnoreCase("in")) {
                LocaleHelper.setLocale(context, "in");
            } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("en")) {
                LocaleHelper.setLocale(context, "en");
            } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("es")) {
                LocaleHelper.setLocale(context, "es");
            } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("hi")) {
                LocaleHelper.setLocale(context, "hi");
            } else if (prefs.getStringOrNull(".lang").equalsIgnoreCase("pt")) {
                LocaleHelper.setLocale(context, "pt");
            } else {
                LocaleHelper.setLocale(context, "fr");
            }
        }
    }
}
