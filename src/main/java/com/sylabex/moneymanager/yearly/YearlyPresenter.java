/*
 * Builds one income and expense Record per year from the transaction table. loadYearly starts an
 * AsyncTask whose background step takes the year range from the oldest and newest transaction
 * dates, computes each year's period, and sums amounts per type with raw SQL. The records then
 * reach the view through showYearly on the main thread. attachContext must run before loading,
 * because it supplies the DAO session that every query uses.
 */
package com.sylabex.moneymanager.yearly;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Record;
import com.sylabex.moneymanager.model.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class YearlyPresenter implements Marker {

    private DaoSession daoSession;
    private YearlyView view;
    private Context context;

    public YearlyPresenter(YearlyView view) {
        this.view = view;
    }

    public void attachContext(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    /**
     * Type 0 takes the oldest transaction by date and any other value takes the newest. With no
     * transactions the current year is returned, so an empty table makes both ends of the range
     * the current year.
     */
    private int getTransactionYear(int type) {
        AbstractDao<Transaction, Long> dao = daoSession.getTransactionDao();
        Transaction transaction = type == 0 ? dao.queryBuilder().orderAsc(TransactionDao.Properties.Date).limit(1).unique() :
                dao.queryBuilder().orderDesc(TransactionDao.Properties.Date).limit(1).unique();
        Calendar cal = Calendar.getInstance();

        if (transaction != null)
            cal.setTime(transaction.getDate());

        return cal.get(Calendar.YEAR);
    }

    public void attachView(View view) {
        this.view.bindView(view);
        this.view.loadData();
    }

    public void loadYearly(List<String> categories) {
        new LoadYearlyTask(categories).execute();
    }

    /**
     * doInBackground passes 0 for expense and 1 for income. Dates are bound as epoch-millisecond
     * strings, and both bounds are inclusive in either query. Filter ids are joined with commas
     * into the IN list, so [3, 7] gives "id_category in (3,7)". String.valueOf turns a zero sum
     * into "0.0", which is the text the year filter checks.
     */
    public String sumAmount(int type, Date from, Date to, List<String> filters) {
        Cursor c;
        if (filters.size() == 0) {
            c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName
                    + ") FROM TRANSACT WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName
                    + " BETWEEN ? AND ?", new String[]{"" + type, "" + from.getTime(), "" + to.getTime()});
        } else {
            c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName
                            + ") FROM TRANSACT WHERE TYPE = ? AND id_category in (" +
                            org.apache.commons.lang3.StringUtils.join(filters, ",") + ") and " + TransactionDao.Properties.Date.columnName + " >=? and "
                            +
                            TransactionDao.Properties.Date.columnName + " <=?"
                    , new String[]{"" + type, "" + from.getTime(), "" + to.getTime()});
        }
        c.moveToFirst();
        double sum = c.getDouble(0);
        c.close();
        return String.valueOf(sum);
    }

    /**
     * Start of a year-long period: day startDay of January at 00:00:00.000 local time.
     */
    public Date getStartDate(int startDay, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        int selectedMonth = Calendar.JANUARY;
        cal.set(Calendar.MONTH, selectedMonth);
        cal.set(Calendar.DATE, startDay);
        // HOUR is the 12-hour field, and AM_PM is forced to AM below so the result is midnight
        // whatever the current time of day.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        return cal.getTime();
    }

    /**
     * Inclusive end of the period. With startDay 1 it is Dec 31 23:59:59 of the same year.
     * Otherwise it is the day before startDay in the next January, e.g. startDay 15 in 2023 ends
     * on 2024-01-14.
     */
    public Date getEndDate(int startDay, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, startDay > 1 ? (year + 1) : year);
        int selectedMonth = startDay > 1 ? Calendar.JANUARY : Calendar.DECEMBER;
        cal.set(Calendar.MONTH, selectedMonth);
        int endDay = startDay > 1 ? (startDay - 1)
                : cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DATE, endDay);
        // HOUR 23 together with AM_PM AM is resolved by the lenient calendar to hour 23 of the
        // 24-hour day.
        cal.set(Calendar.HOUR, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.AM_PM, Calendar.AM);
        return cal.getTime();
    }

    private class LoadYearlyTask extends AsyncTask<String, Void, List<Record>> {

        private List<String> categoryIds;

        public LoadYearlyTask(List<String> filters) {
            this.categoryIds = filters;
        }

        @Override
        protected List<Record> doInBackground(String... params) {
            Date startDate, endDate;
            // The AppState value is zero-based, so adding one gives the day of January on which
            // each period starts; for example, index 14 gives day 15.
            int startDay = AppState.getFirstDayOfMonthIndex() + 1;
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            int latestYear = getTransactionYear(1);
            int earliestYear = getTransactionYear(0);

            // Widens the range so the current year is always inside it. If every transaction is in
            // the future, the range starts at the current year; if all are in the past, it ends
            // there. When everything falls in the current year and periods start after January 1,
            // the previous year is added, because its period reaches into the current January.
            if (latestYear >= currentYear) {
                if (earliestYear > currentYear) {
                    earliestYear = currentYear;
                } else if (latestYear == currentYear && earliestYear == currentYear && startDay > 1) {
                    // a period starting after Jan 1 also covers the previous year
                    earliestYear = currentYear - 1;
                    latestYear = currentYear;
                }
            } else {
                latestYear = currentYear;
            }

            List<Record> list = new ArrayList<>();
            // Counts down, so the list comes out newest first.
            for (int i = latestYear; i >= earliestYear; i--) {
                startDate = getStartDate(startDay, i);
                endDate = getEndDate(startDay, i);
                String expense = sumAmount(0, startDate, endDate, categoryIds);
                String income = sumAmount(1, startDate, endDate, categoryIds);

                Record record = new Record();
                record.setLabel("" + i);
                record.setExpenseTotal("" + expense);
                record.setIncomeTotal("" + income);
                record.setStartDate(startDate);
                record.setEndDate(endDate);

                // Drops the first or last year of the range when it is not the current year and
                // both its totals are exactly zero, such as a previous year added above with no
                // transactions in its period. Years in the middle are kept even when empty.
                if ((i == latestYear || i == earliestYear) && currentYear != i && (expense.equalsIgnoreCase("0.0") && income.equalsIgnoreCase("0.0"))) {
                } else {
                    list.add(record);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Record> records) {
            view.showYearly(records);
        }
    }
}
