/*
 * Computes a year's per-month income and expense sums and hands them to a SummaryView. loadYear
 * starts a background task that decides how many months to cover from the latest transaction date
 * and today, builds each month's bounds with buildStartDate and buildEndDate using the configured
 * first day of month, and runs two SUM queries per month through sumAmount. init must be called
 * first, since it sets the DAO session and month names the task uses; bindView forwards to the
 * view's bindView and then loadData.
 */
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
     * Returns "day:month:year" with a 0-based month as in Calendar, taken from the newest
     * transaction's date, or from today when there are none or that date lies in an earlier year
     * than today.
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
     * Sums the amount column of TRANSACT rows of the given type whose date millis fall within
     * start and end inclusive, optionally limited to the listed category ids, and returns the
     * total as a string such as "1250.0"; the task passes 0 for expenses and 1 for income.
     */
    public String sumAmount(int type, Date start, Date end, List<String> selectedCategoryList) {
        double result;
        Cursor c;
        if(selectedCategoryList.size() == 0) {
            String sql = "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE TYPE = ? AND " + TransactionDao.Properties.Date.columnName + " >= ? AND " + TransactionDao.Properties.Date.columnName + " <= ?";
            c = daoSession.getDatabase().rawQuery(sql, new String[]{"" + type, "" + start.getTime(), "" + end.getTime()});
        } else {
            String categoryFilter = "id_category in (" + org.apache.commons.lang3.StringUtils.join(selectedCategoryList, ",") + ") and ";
            String sql = "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE TYPE = ? AND " + categoryFilter + TransactionDao.Properties.Date.columnName + " >=? and " + TransactionDao.Properties.Date.columnName + " <=?";
            c = daoSession.getDatabase().rawQuery(sql, new String[]{"" + type, "" + start.getTime(), "" + end.getTime()});
        }
        c.moveToFirst();
        result = c.getDouble(0);
        c.close();
        return "" + result;
    }

    /**
     * HOUR 0 with AM_PM AM gives 00:00:00.000.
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
        startDate.set(Calendar.AM_PM, Calendar.AM);
        return startDate.getTime();
    }

    /**
     * Each call starts a new task; results reach the view in onPostExecute.
     */
    public void loadYear(int year, List<String> categories) {
        new LoadTotalsTask(year, categories).execute();
    }

    public void init(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        settingsHelper = new PreferencesManager(context);
        monthNames =  new String[]{
                context.getString(R.string.jan), context.getString(R.string.feb), context.getString(R.string.mar),
                context.getString(R.string.apr), context.getString(R.string.may), context.getString(R.string.jun),
                context.getString(R.string.jul), context.getString(R.string.aug), context.getString(R.string.sep),
                context.getString(R.string.oct), context.getString(R.string.nov), context.getString(R.string.dec)
        };
    }

    public void bindView(View view) {
        this.view.bindView(view);
        this.view.loadData();
    }

    /**
     * Returns the last moment of the accounting month starting on the given day. With day 1 it is
     * the month's last day, e.g. month 1 of 2024 gives 29 Feb 23:59:59; with day 15 and month 2
     * (March) it is 14 April, the day before the next month starts.
     */
    public Date buildEndDate(int day, int year, int month) {
        int placeHolder = day > 1 ? ++month : month;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateInString = day + "/" + placeHolder + "/" + year;

        Date date = new Date();
        try {
            // The parse only seeds a midnight time; year, month and day are overwritten below, and
            // on failure the current time is kept.
            date = sdf.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(date);

        endDate.set(Calendar.YEAR, year);
        // For month 11 and a day above 1 this is 12, which the lenient Calendar rolls into January
        // of the next year.
        endDate.set(Calendar.MONTH, placeHolder);

        if (day > 1) {
            endDate.set(Calendar.DAY_OF_MONTH, --day);
        } else {
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        // With AM_PM set after HOUR, the lenient Calendar takes AM_PM times 12 plus HOUR, giving
        // 23:59:59.
        endDate.set(Calendar.HOUR, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.AM_PM, Calendar.AM);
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

            // The configured first day of each accounting month, turned from a 0-based index into
            // a day number.
            int day = AppState.getFirstDayOfMonthIndex() + 1;

            String date = (getLatestDateString());

            String splitBy = ":";
            String[] dateParts = date.split(splitBy);

            int latestMonthNum = Integer.parseInt(dateParts[1]);
            int latestYearNum = Integer.parseInt(dateParts[2]);

            int lastMonth;

            if (year == latestYearNum) {
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

                // A latest date before the start day belongs to the previous accounting month,
                // e.g. start day 15 and latest 10:3 gives month 2; for month 0 this gives -1 and
                // no records.
                if (day > Integer.parseInt(dateParts[0])) {
                    latestMonthNum -= 1;
                }

                //Get the terminating month
                int countUntil;
                // In the current year the list runs to the later of the latest transaction's month
                // and today's month, so months up to today appear even without entries.
                if (latestMonthNum >= currentMonth || Calendar.getInstance().get(Calendar.YEAR) != year) {
                    countUntil = latestMonthNum;
                } else {
                    countUntil = currentMonth;
                }

                lastMonth = countUntil;

            } else if (year > latestYearNum) {
                // A year after the latest date has no months, so the view receives an empty list.
                lastMonth = -1;
            } else {
                // Earlier years cover all twelve months.
                lastMonth = 11;
            }

            List<Record> records = new ArrayList<>();
            //Start to compute the sums into monthly data
            for (int i = lastMonth; i >= 0; i--) {

                // Months run from lastMonth down to 0, so records come out newest first.
                Date monthStart = buildStartDate(day, year, i);
                Date monthEnd = buildEndDate(day, year, i);

                //Initialize the monthly record
                Record record = new Record();
                record.setLabel("" + monthNames[i]);
                record.setNumber(i);
                record.setExpenseTotal(sumAmount(0, monthStart, monthEnd, categories));
                record.setIncomeTotal(sumAmount(1, monthStart, monthEnd, categories));
                record.setStartDate(monthStart);
                record.setEndDate(monthEnd);
                records.add(record);
            }
            return records;
        }

        @Override
        protected void onPostExecute(List<Record> records) {
            // Runs on the main thread, so the view can update its RecyclerView directly.
            view.showMonthlyTotals(records);
        }
    }
}
