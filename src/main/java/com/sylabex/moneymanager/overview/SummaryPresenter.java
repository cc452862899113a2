package com.sylabex.moneymanager.overview;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Record;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SummaryPresenter implements Marker {

    private SummaryView view;
    private Context context;
    private DaoSession daoSession;
    private PreferencesManager settingsHelper;
    private String[] monthNames;

    public SummaryPresenter(SummaryView view) {
        this.view = view;
    }


    /**
     * Returns "day:month:year" with a 0-based month. With no transactions, or when the latest one
     * is in an earlier year than now, today's date is returned instead.
     */
    private String getLatestDateString() {
        TransactionDao transactionDao = daoSession.getTransactionDao();
        QueryBuilder<Transaction> transactionQueryBuilder = transactionDao.queryBuilder();

        Transaction transaction = transactionQueryBuilder
                .orderDesc(TransactionDao.Properties.Date)
                .limit(1).unique();

        Calendar calendar = Calendar.getInstance();

        if(transaction != null) {
            calendar.setTime(transaction.getDate());
        }

        if (Calendar.getInstance().get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + ":" + Calendar.getInstance().get(Calendar.MONTH) + ":" + Calendar.getInstance().get(Calendar.YEAR);
        } else {
            return calendar.get(Calendar.DAY_OF_MONTH) + ":" + calendar.get(Calendar.MONTH) + ":" + calendar.get(Calendar.YEAR);
        }
    }

    /**
     * Sums amounts of one TYPE whose date, in epoch milliseconds, lies between the two bounds
     * inclusive, and returns the sum as a string.
     */
    public String sumAmount(int categoryCode, Date months, Date monthe, List<String> selectedCategoryList) {
        double result;
        Cursor c;
        // An empty category list means no category restriction.
        if(selectedCategoryList.size() == 0) {
            String EXPENSE_BY_YEAR_SQL = "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName + " >= ? AND " + TransactionDao.Properties.Date.columnName + " <= ?";
            c = daoSession.getDatabase().rawQuery(EXPENSE_BY_YEAR_SQL, new String[]{"" + categoryCode, "" + months.getTime(), "" + monthe.getTime()});
        } else {
            // Same sum, further limited to the id_category values in selectedCategoryList.
            String CATEGORIES = "id_category in (" + org.apache.commons.lang3.StringUtils.join(selectedCategoryList, ",") + ") and ";
            String EXPENSE_BY_YEAR_SQL = "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE TYPE = ? AND " + CATEGORIES + TransactionDao.Properties.Date.columnName + " >=? and " + TransactionDao.Properties.Date.columnName + " <=?";
            c = daoSession.getDatabase().rawQuery(EXPENSE_BY_YEAR_SQL, new String[]{"" + categoryCode, "" + months.getTime(), "" + monthe.getTime()});
        }
        // An aggregate query without GROUP BY always yields exactly one row.
        c.moveToFirst();
        result = c.getDouble(0);
        c.close();
        return "" + result;
    }

    /**
     * HOUR 0 with AM_PM 0 gives 00:00:00.000.
     */
    public Date buildStartDate(int day, int year, int month){
        Calendar startDate = Calendar.getInstance();

        startDate.set(Calendar.YEAR, year);
        startDate.set(Calendar.MONTH, month);
        startDate.set(Calendar.DAY_OF_MONTH, day);
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);
        startDate.set(Calendar.AM_PM, 0);
        return startDate.getTime();
    }

    public void loadYear(int year, List<String> categories) {
        new LoadTotalsTask(year, categories).execute();
    }

    public void init(Context applicationContext) {
        this.context = applicationContext;
        daoSession = ((MainApplication) applicationContext.getApplicationContext()).getDaoSession();
        settingsHelper = new PreferencesManager(applicationContext);
        monthNames =  new String[]{
                applicationContext.getString(R.string.jan), applicationContext.getString(R.string.feb), applicationContext.getString(R.string.mar),
                applicationContext.getString(R.string.apr), applicationContext.getString(R.string.may), applicationContext.getString(R.string.jun),
                applicationContext.getString(R.string.jul), applicationContext.getString(R.string.aug), applicationContext.getString(R.string.sep),
                applicationContext.getString(R.string.oct), applicationContext.getString(R.string.nov), applicationContext.getString(R.string.dec)
        };
    }

    public void bindView(View view) {
        this.view.bindView(view);
        this.view.loadData();
    }

    /**
     * With day > 1 a period ends on day - 1 of the next month, for example day 15 with month 0
     * ends on 14 February. With day 1 it ends on the last day of the same month, for example month
     * 1 of 2023 ends on 28 February. The end time is always 23:59:59.
     */
    public Date buildEndDate(int day, int year, int month) {
        int placeHolder = day > 1 ? ++month : month;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateInString = day + "/" + placeHolder + "/" + year;

        Date date = new Date();
        try {
            date = sdf.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(date);

        // These set calls override the parsed year and month. A MONTH of 12 rolls over to January
        // of the next year because Calendar is lenient by default.
        endDate.set(Calendar.YEAR, year);
        endDate.set(Calendar.MONTH, placeHolder);

        if (day > 1) {
            endDate.set(Calendar.DAY_OF_MONTH, --day);
        } else {
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        endDate.set(Calendar.HOUR, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.AM_PM, 0);
        return endDate.getTime();
    }

    private class LoadTotalsTask extends AsyncTask<String, Void, List<Record>> {

        private int year;
        private List<String> categories;

        public LoadTotalsTask(int year, List<String> categories) {
            this.year = year;
            this.categories = categories;
        }

        @Override
        protected List<Record> doInBackground(String... params) {

            // The start day of every period; a value of 1 gives plain calendar months.
            int day = AppState.getFirstDayOfMonthIndex() + 1;

            String date = (getLatestDateString());

            String splitBy = ":";
            String[] date_array = date.split(splitBy);

            int latestMonthNum = Integer.parseInt(date_array[1]);
            int latestYearNum = Integer.parseInt(date_array[2]);

            int latestYear;

            // For the year of the latest transaction, counting stops at the later of its period
            // and the current month. The current month only counts when this is the current year.
            if (year == latestYearNum) {
                int sysYrMNum = Calendar.getInstance().get(Calendar.MONTH);

                // A latest day before the period start day belongs to the period that began in the
                // previous month.
                if (day > Integer.parseInt(date_array[0])) {
                    latestMonthNum -= 1;
                }

                //Get the terminating month
                int countUntil;
                if (latestMonthNum >= sysYrMNum || Calendar.getInstance().get(Calendar.YEAR) != year) {
                    countUntil = latestMonthNum;
                } else {
                    countUntil = sysYrMNum;
                }

                latestYear = countUntil;

            } else if (year > latestYearNum) {
                // A year after the latest data yields -1, so the loop never runs and the list is
                // empty.
                latestYear = -1;
            } else {
                latestYear = 11;
            }

            List<Record> transactionList = new ArrayList<>();
            //Start to compute the sums into monthly data
            for (int i = latestYear; i >= 0; i--) {

                Date monthStart = buildStartDate(day, year, i);
                Date monthEnd = buildEndDate(day, year, i);

                //Initialize the monthly record
                Record record2 = new Record();
                record2.setLabel("" + monthNames[i]);
                record2.setNumber(i);
                // TYPE 0 is summed into title and shown as expense; TYPE 1 goes into code and is
                // shown as income.
                record2.setExpenseTotal(sumAmount(0, monthStart, monthEnd, categories));
                record2.setIncomeTotal(sumAmount(1, monthStart, monthEnd, categories));
                record2.setStartDate(monthStart);
                record2.setEndDate(monthEnd);
                transactionList.add(record2);
            }
            return transactionList;
        }

        @Override
        protected void onPostExecute(List<Record> transactionList) {
            // onPostExecute runs on the main thread, so the view can be updated directly.
            view.showMonthlyTotals(transactionList);
        }
    }
}
