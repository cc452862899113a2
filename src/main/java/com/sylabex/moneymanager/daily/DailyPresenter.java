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

/**
 * Loads the transactions of a date range in the background and hands them to the view.
 */
public class DailyPresenter implements Marker {
    private DailyView view;
    private Context context;
    private DaoSession daoSession;

    public DailyPresenter(DailyView view) {
        this.view = view;
    }

    public double sumByType(int type, Date date1, Date date2) {
        double rez = 0;
        // Dates are stored as epoch milliseconds, and both bounds are inclusive.
        Cursor c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT " +
                "WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName + " >= ? AND " + TransactionDao.Properties.Date.columnName + " <= ?",
                new String[]{type + "", date1.getTime() + "", date2.getTime() + ""});
        c.moveToFirst();
        rez = c.getDouble(0);
        c.close();
        return rez;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void init(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    public void attachView(View pr) {
        // bindView runs before loadData so the list view exists when its listeners are set.
        view.bindView(pr);
        view.loadData();
    }

    public void loadTransactions(Date date1, Date date2, List<String> filters) {
        new LoadTransactionsTask(date1, date2, filters).execute();
    }

    private class LoadTransactionsTask extends AsyncTask<String, Void, List<Transaction>> {
        private Date date1, date2;
        private List<String> filters;

        public LoadTransactionsTask(Date d1, Date d2, List<String> filters) {
            this.date1 = d1;
            this.date2 = d2;
            this.filters = filters;
        }

        @Override
        protected void onPreExecute() {
            // Hides the list while loading; showTransactions makes it visible again only when
            // results exist.
            view.hideList();
        }

        @Override
        protected List<Transaction> doInBackground(String... strings) {
            List<Transaction> items;
            AbstractDao<Transaction, Long> dao = daoSession.getTransactionDao();

            // The carry-over entry is added only when no category filters are set and
            // AppState.isCarryOver() is true.
            if (filters.size() == 0) {
                items = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.ge(date1.getTime()),
                        TransactionDao.Properties.Date.le(date2.getTime()))
                        .orderDesc(TransactionDao.Properties.Date).list();

                if (AppState.isCarryOver()) {
                    // balance of everything before the current period, added as a carry-over entry
                    Calendar toMon = Calendar.getInstance();
                    // Calendar months are zero-based, so 1 is February; the range starts at 1
                    // February 1999.
                    toMon.set(Calendar.YEAR, 1999);
                    toMon.set(Calendar.MONTH, 1);
                    toMon.set(Calendar.DAY_OF_MONTH, 1);
                    toMon.set(Calendar.HOUR, 0);
                    toMon.set(Calendar.MINUTE, 0);
                    toMon.set(Calendar.SECOND, 0);
                    toMon.set(Calendar.AM_PM, 0);

                    Calendar toMonEnd = Calendar.getInstance();
                    toMonEnd.setTime(date2);
                    // Ends on the day before the current period starts. For example, if the period
                    // starts 15 March, it ends 14 March 23:59:59.
                    toMonEnd.add(Calendar.MONTH, -1);
                    int day = AppState.getFirstDayOfMonthIndex() + 1;
                    int maxDay = toMonEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
                    toMonEnd.set(Calendar.DAY_OF_MONTH, (day > 1 ? (day - 1) : maxDay));
                    toMonEnd.set(Calendar.HOUR, 23);
                    toMonEnd.set(Calendar.MINUTE, 59);
                    toMonEnd.set(Calendar.SECOND, 59);
                    toMonEnd.set(Calendar.AM_PM, 0);
                    double beforeExpense = sumByType(0, toMon.getTime(), toMonEnd.getTime());
                    double beforeIncome = sumByType(1, toMon.getTime(), toMonEnd.getTime());
                    double rez = beforeIncome - beforeExpense;
                    // A negative balance becomes an expense entry holding its absolute value, so
                    // the amount is never negative.
                    int type = (rez < 0) ? 0 : 1;
                    rez = (rez < 0) ? Math.abs(rez) : rez;

                    Transaction carry = new Transaction();
                    carry.setCategoryId(-1L);
                    carry.setId(-1L);
                    carry.setDescription(String.valueOf(rez));
                    carry.setType(type);
                    carry.setAmount("");
                    // Dated to the period start and appended after the descending list, so it ends
                    // up in the last group.
                    carry.setDate(date1);
                    items.add(carry);
                }
            } else {
                // Uses the filter values as category ids; this path has no carry-over entry.
                items = dao.queryRaw("where id_category in (" +
                        StringUtils.join(filters, ",") + ") and date >=" + date1.getTime() + " and date <=" + date2.getTime() + " order by date desc");
            }
            return items;
        }

        @Override
        protected void onPostExecute(final List<Transaction> msg) {
            // Runs on the main thread after doInBackground returns.
            view.showTransactions(msg);
        }
    }
}
