/*
 * Builds the week rows for one month and fills them with transaction totals read from the
 * database. loadWeeks starts a background task that steps through seven consecutive candidate
 * weeks, keeps those that pass its month tests and asks sumAmount for an expense and an income
 * total for each. The finished list goes to the view's showWeeks on the main thread. attachContext
 * must run before any load, because sumAmount queries through the DAO session it stores, and
 * initView drives the view's bindView and loadData in that order. getWeekStart and getWeekEnd set
 * week boundaries on the weekday chosen in AppState.
 */
package com.sylabex.moneymanager.weekly;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Record;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeeklyPresenter implements Marker {
    private WeeklyView view;
    private Context context;
    private DaoSession daoSession;

    public WeeklyPresenter(WeeklyView view) {
        this.view = view;
    }

    /**
     * Sums the amount column for one transaction type (0 is passed for expenses and 1 for income)
     * over dates from `from` to `to` inclusive, compared as epoch milliseconds. A non-empty filter
     * list also limits the sum to categories whose id is in the list; the ids are joined with
     * commas into the IN clause, e.g. ["3","7"] gives in (3,7). The result is String.valueOf of
     * the double, e.g. "1250.0".
     */
    public String sumAmount(int type, Date from, Date to, List<String> filters) {
        Cursor cursor;
        if (filters.size() == 0)
            cursor = daoSession.getDatabase().rawQuery(
                    "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE "
                            + TransactionDao.Properties.Type.columnName + " = ? AND "
                            + TransactionDao.Properties.Date.columnName + " >= ? AND "
                            + TransactionDao.Properties.Date.columnName + " <= ?",
                    new String[]{"" + type, "" + from.getTime(), "" + to.getTime()});
        else
            cursor = daoSession.getDatabase().rawQuery(
                    "SELECT SUM(" + TransactionDao.Properties.amount.columnName + ") FROM TRANSACT WHERE TYPE = ? AND id_category in (" +
                            org.apache.commons.lang3.StringUtils.join(filters, ",") + ") and " + TransactionDao.Properties.Date.columnName +
                            " >=? and " + TransactionDao.Properties.Date.columnName + " <=?",
                    new String[]{"" + type, "" + from.getTime(), "" + to.getTime()});
        // An aggregate SELECT without GROUP BY returns exactly one row, so moveToFirst lands on
        // it.
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return String.valueOf(sum);
    }

    private class LoadWeeksTask extends AsyncTask<String, Void, List<Record>> {
        private int month, year;
        private List<String> filters;

        /**
         * Takes month before year, the reverse of loadWeeks' parameters; month is 0-based as in
         * Calendar.
         */
        public LoadWeeksTask(int month, int year, List<String> filters) {
            this.month = month;
            this.year = year;
            this.filters = filters;
        }

        @Override
        protected List<Record> doInBackground(String... strings) {
            List<Record> weeks = new ArrayList<>();
            int weekNumber = 0;
            // Turned into a day-of-month number that is compared below with the dd of each week's
            // dates.
            int startDay = AppState.getFirstDayOfMonthIndex() + 1;
            // Starts one index before the week that holds startDay; in getWeekStart, index 0
            // resolves to the chosen weekday just before its first occurrence, which falls in the
            // previous month or on its last day.
            int beginWeek = getWeekOfMonth(startDay, year, month) - 1;
            int nextYearMonth = -1;
            // Only December accepts a week ending in January; -1 turns that branch off. Month
            // numbers do not wrap forward, so January's 0 compares below December's 11.
            if (month == 11)
                nextYearMonth = 0;
            // Seven consecutive candidates are tested. For example, with startDay 1 and March
            // selected, a week of 24 Feb to 2 Mar is kept by the first branch because it ends in
            // March. A week of 31 Mar to 6 Apr is kept by the last branch, a week lying wholly in
            // February reaches the third branch and is dropped, and one starting 7 Apr fails the
            // outer test.
            for (int index = 0; index <= 6; index++) {
                Date startDate = getWeekStart(year, month, beginWeek);
                // The end is six days after the start at 23:59:59, so consecutive candidates do
                // not overlap.
                Date endDate = getWeekEnd(year, month, beginWeek);
                // Months of the two dates; one in the previous year counts 12 lower, so in January
                // a week from late December compares as month -1.
                int startMonth = Integer.parseInt((String) DateFormat.format("MM", startDate)) - 1
                        - (Integer.parseInt((String) DateFormat.format("yyyy", startDate)) < year ? 12 : 0);
                int endMonth = Integer.parseInt((String) DateFormat.format("MM", endDate)) - 1
                        - (Integer.parseInt((String) DateFormat.format("yyyy", endDate)) < year ? 12 : 0);
                // Start date lies no later than the month after the selected one
                if ((startMonth <= month ||
                        Integer.parseInt((String) DateFormat.format("dd", startDate)) < startDay) &&
                        startMonth <= month + 1) {
                    // End date is in the selected month, on or after the start day
                    if (endMonth == month && Integer.parseInt((String) DateFormat.format("dd", endDate)) >= startDay) {
                        // Only kept candidates are counted, so the first kept week is number 1
                        // whatever beginWeek was, and numbers run without gaps.
                        weekNumber += 1;
                        Record record = new Record();
                        record.setNumber(weekNumber);
                        record.setLabel(new StringBuilder().append("").append(DateFormatter.formatDayMonth(startDate)).append(" ~ ")
                                .append(DateFormatter.formatDayMonth(endDate)).toString());
                        // Each total is its own database query, so one month costs up to 14
                        // queries on this background thread.
                        record.setExpenseTotal(sumAmount(0, startDate, endDate, filters));
                        record.setIncomeTotal(sumAmount(1, startDate, endDate, filters));
                        record.setStartDate(startDate);
                        record.setEndDate(endDate);
                        weeks.add(record);
                    }
                    // End date is in a later month, on or before the start day
                    else if (endMonth > month && Integer.parseInt((String) DateFormat.format("dd", endDate)) <= startDay) {
                        weekNumber += 1;
                        Record record = new Record();
                        record.setNumber(weekNumber);
                        record.setLabel(new StringBuilder().append("").append(DateFormatter.formatDayMonth(startDate)).append(" ~ ")
                                .append(DateFormatter.formatDayMonth(endDate)).toString());
                        record.setExpenseTotal(sumAmount(0, startDate, endDate, filters));
                        record.setIncomeTotal(sumAmount(1, startDate, endDate, filters));
                        record.setStartDate(startDate);
                        record.setEndDate(endDate);
                        weeks.add(record);
                    }
                    else if (endMonth <= month ||
                            Integer.parseInt((String) DateFormat.format("dd", endDate)) < startDay) {
                        // Week ends in January of the next year
                        if (endMonth == nextYearMonth && nextYearMonth != -1
                                && (Integer.parseInt((String) DateFormat.format("dd", startDate)) < startDay ||
                                startMonth == month)) {
                            // December only, for a week starting before startDay or
                            // inside the selected month.
                            weekNumber += 1;
                            Record record = new Record();
                            record.setNumber(weekNumber);
                            record.setLabel(DateFormatter.formatDayMonth(startDate) + " ~ " + DateFormatter.formatDayMonth(endDate));
                            record.setExpenseTotal(sumAmount(0, startDate, endDate, filters));
                            record.setIncomeTotal(sumAmount(1, startDate, endDate, filters));
                            record.setStartDate(startDate);
                            record.setEndDate(endDate);
                            weeks.add(record);
                        }
                    }
                    // End date is in a later month, on or after the start day
                    else {
                        weekNumber += 1;
                        Record record = new Record();
                        record.setNumber(weekNumber);
                        record.setLabel(new StringBuilder().append("").append(DateFormatter.formatDayMonth(startDate)).append(" ~ ")
                                .append(DateFormatter.formatDayMonth(endDate)).toString());
                        record.setExpenseTotal(sumAmount(0, startDate, endDate, filters));
                        record.setIncomeTotal(sumAmount(1, startDate, endDate, filters));
                        record.setStartDate(startDate);
                        record.setEndDate(endDate);
                        weeks.add(record);
                    }
                }
                // Advances for dropped candidates too, so the seven tries are always consecutive
                // weeks.
                beginWeek++;
            }
            return weeks;
        }

        @Override
        protected void onPostExecute(List<Record> records) {
            // Runs on the main thread, so the view can update its list directly.
            view.showWeeks(records);
        }
    }

    public void loadWeeks(int year, int month, List<String> filters) {
        // The arguments are swapped here to match the task's (month, year) constructor; each call
        // runs a new task.
        new LoadWeeksTask(month, year, filters).execute();
    }

    public void attachContext(Context context) {
        this.context = context;
        // The cast requires the application to be MainApplication; sumAmount needs the session
        // stored here.
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    public void initView(View view) {
        this.view.bindView(view);
        this.view.loadData();
    }

    /**
     * DAY_OF_MONTH is set after DAY_OF_WEEK, so the date resolves from year, month and day, and
     * the weekday setting has no effect on it. WEEK_OF_MONTH then follows the Calendar's own
     * first-day-of-week and minimal-days rules.
     */
    public int getWeekOfMonth(int day, int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_WEEK, AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * Resolves to the week-th occurrence of AppState's chosen weekday in the month, at midnight;
     * the lenient Calendar rolls week 0 back into the previous month and weeks past the month's
     * last occurrence forward into the next.
     */
    public Date getWeekStart(int year, int month, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_WEEK, AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
        // HOUR is the 12-hour field; together with AM_PM set to AM it gives 00:00.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    public Date getWeekEnd(int year, int month, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_WEEK, AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
        // Adds six days to the start weekday and crosses month or year boundaries as needed; HOUR
        // 23 with AM then leniently gives 23:00 in 24-hour terms, so the end is 23:59:59 of the
        // seventh day.
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }
}
