/*
 * Presenter for the daily list that holds the application's DAO session and loads a period's
 * transactions on an AsyncTask. The list is hidden first, the query runs off the main thread, and
 * the result goes back to the view's showTransactions on the main thread. init must run before any
 * load, because the session it fetches serves both the query and the summing helper. Without
 * category filters, a load can append a synthetic carry-over entry holding the net balance of all
 * earlier transactions.
 */
package com.sylabex.moneymanager.daily;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.greenrobot.greendao.AbstractDao;

public class DailyPresenter implements Marker {
    private DailyView view;
    private Context context;
    private DaoSession daoSession;

    public DailyPresenter(DailyView view) {
        this.view = view;
    }

    /**
     * Sums the amount column for one type, with both date bounds inclusive and compared as epoch
     * milliseconds; SUM over no rows gives NULL, which getDouble reads as 0.
     */
    public double sumByType(int type, Date startDate, Date endDate) {
        double sum = 0;
        Cursor c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT " +
                "WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName + " >= ? AND " + TransactionDao.Properties.Date.columnName + " <= ?",
                new String[]{type + "", startDate.getTime() + "", endDate.getTime() + ""});
        // An aggregate query with no grouping returns exactly one row, so moveToFirst lands on it.
        c.moveToFirst();
        sum = c.getDouble(0);
        c.close();
        return sum;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void init(Context context) {
        this.context = context;
        // The application object must be MainApplication, or the cast throws ClassCastException.
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    public void attachView(View rootView) {
        // The order matters: widgets are found before loadData sets listeners on them.
        view.bindView(rootView);
        view.loadData();
    }

    public void loadTransactions(Date startDate, Date endDate, List<String> filters) {
        // Each call starts a new task, and each task delivers its own result to the view.
        new LoadTransactionsTask(startDate, endDate, filters).execute();
    }

    private class LoadTransactionsTask extends AsyncTask<String, Void, List<Transaction>> {
        private Date startDate, endDate;
        private List<String> filters;

        public LoadTransactionsTask(Date start, Date end, List<String> filters) {
            this.startDate = start;
            this.endDate = end;
            this.filters = filters;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query starts.
            view.hideList();
        }

        @Override
        protected List<Transaction> doInBackground(String... strings) {
            List<Transaction> items;
            AbstractDao<Transaction, Long> dao = daoSession.getTransactionDao();

            // The carry-over entry is added only when no category filters are set and
            // AppState.isCarryOver() is true.
            if (filters.size() == 0) {
                // Both bounds are inclusive, and results come newest first.
                items = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.ge(startDate.getTime()),
                        TransactionDao.Properties.Date.le(endDate.getTime()))
                        .orderDesc(TransactionDao.Properties.Date).list();

                if (AppState.isCarryOver()) {
                    // balance of everything before the current period, added as a carry-over entry
                    Calendar carryStart = Calendar.getInstance();
                    // The range starts at 1 February 1999.
                    carryStart.set(Calendar.YEAR, 1999);
                    carryStart.set(Calendar.MONTH, Calendar.FEBRUARY);
                    carryStart.set(Calendar.DAY_OF_MONTH, 1);
                    carryStart.set(Calendar.HOUR, 0);
                    carryStart.set(Calendar.MINUTE, 0);
                    carryStart.set(Calendar.SECOND, 0);
                    carryStart.set(Calendar.AM_PM, Calendar.AM);

                    // carryEnd is the end of the previous period: endDate with day 15 and 14 May
                    // gives 14 April 23:59:59, and with day 1 and 31 May gives 30 April.
                    Calendar carryEnd = Calendar.getInstance();
                    carryEnd.setTime(endDate);
                    carryEnd.add(Calendar.MONTH, -1);
                    int day = AppState.getFirstDayOfMonthIndex() + 1;
                    int maxDay = carryEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
                    carryEnd.set(Calendar.DAY_OF_MONTH, (day > 1 ? (day - 1) : maxDay));
                    carryEnd.set(Calendar.HOUR, 23);
                    carryEnd.set(Calendar.MINUTE, 59);
                    carryEnd.set(Calendar.SECOND, 59);
                    carryEnd.set(Calendar.AM_PM, Calendar.AM);
                    double beforeExpense = sumByType(0, carryStart.getTime(), carryEnd.getTime());
                    double beforeIncome = sumByType(1, carryStart.getTime(), carryEnd.getTime());
                    // Income minus expense; a negative balance becomes an expense entry of its
                    // absolute value, so 300 income and 450 expense give type 0 with 150.
                    double balance = beforeIncome - beforeExpense;
                    int type = (balance < 0) ? 0 : 1;
                    balance = (balance < 0) ? Math.abs(balance) : balance;

                    // Category -1 makes the fragment ignore taps on this entry and the adapter
                    // label it as carried over.
                    Transaction carry = new Transaction();
                    carry.setCategoryId(-1L);
                    carry.setId(-1L);
                    carry.setAmount(String.valueOf(balance));
                    carry.setType(type);
                    carry.setDescription("");
                    // Dated at the period start, so it groups under the period's first day.
                    carry.setDate(startDate);
                    // Appended after the newest-first results, so it comes last in the list.
                    items.add(carry);
                }
            } else {
                // Filters are joined into the IN list as given, so each must be a numeric category
                // id; this branch never adds a carry-over entry.
                items = dao.queryRaw("where id_category in (" +
                        StringUtils.join(filters, ",") + ") and date >=" + startDate.getTime() + " and date <=" + endDate.getTime() + " order by date desc");
            }
            return items;
        }

        @Override
        protected void onPostExecute(final List<Transaction> items) {
            // Runs on the main thread with the query result.
            view.showTransactions(items);
        }
    }
}
