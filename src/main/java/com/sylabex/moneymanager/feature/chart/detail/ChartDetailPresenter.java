/*
 * Loads transactions of one type or one category for a chosen period, passes them to a
 * ChartDetailView, and sums amounts over a period. attach must run first, because it fetches the
 * DaoSession from the application. Every load method and getSumAmount read that session. Each load
 * method starts one AsyncTask. The task builds the period's millisecond bounds, queries the
 * transaction DAO on a background thread with the newest first, and hands the list to
 * view.showTransactions on the main thread. The public date helpers build period bounds; the week
 * helpers take the first weekday from AppState.
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.PreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ChartDetailPresenter implements ContextAware {

    private ChartDetailView view;
    /**
     * Set only by attach and read by getSumAmount, getDaoSession and every task, so it is null
     * until attach runs.
     */
    private DaoSession daoSession;
    private Context context;
    private PreferencesManager preferences;

    public ChartDetailPresenter(ChartDetailView view) {
        this.view = view;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Sums the amount column of TRANSACT rows of the given type whose date lies between the two
     * Dates' millisecond values, with both ends included by BETWEEN. An id_category of -1 means
     * any category; otherwise the category must match as well. All values are bound as arguments
     * rather than joined into the SQL.
     */
    public String getSumAmount(int type, long id_category, Date start_date, Date end_date) {
        Cursor c;
        if (id_category == -1)
            c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName + ")" +
                            " FROM TRANSACT WHERE TYPE = ?" +
                            " AND " + TransactionDao.Properties.Date.columnName + " BETWEEN ?" +
                            " AND ?",
                    new String[]{type + "", start_date.getTime() + "", end_date.getTime() + ""});
        else
            c = daoSession.getDatabase().rawQuery("SELECT SUM(" + TransactionDao.Properties.amount.columnName + ")" +
                            " FROM TRANSACT WHERE TYPE = ?" +
                            " AND " + TransactionDao.Properties.Date.columnName + " BETWEEN ?" +
                            " AND ? AND id_category = ?",
                    new String[]{type + "", start_date.getTime() + "", end_date.getTime() + "", id_category + ""});
        // A SUM without GROUP BY returns exactly one row, so moving to the first row finds it, and
        // column 0 holds the total.
        c.moveToFirst();
        double sum = c.getDouble(0);
        c.close();
        // String.valueOf on a double keeps a decimal part, so a total of 100 comes back as "100.0"
        // and 12.5 as "12.5".
        return "" + String.valueOf(sum);
    }

    /**
     * Builds midnight at the start of the given day. month is Calendar's zero-based index, so 0 is
     * January, and the parameter order is day, year, month.
     */
    public Date createDate(int day, int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        // HOUR is the 12-hour field; setting AM_PM to AM afterwards makes lenient resolution
        // compute hour of day as 12 * 0 + 0 = 0.
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.AM_PM, Calendar.AM);
        return c.getTime();
    }

    /**
     * Returns midnight of the configured first weekday in the same week as calendar, working on a
     * copy so the argument is untouched. The week follows the default Calendar's locale
     * definition. For example, with Sunday-first weeks and a Monday setting, a Sunday maps to the
     * following Monday.
     */
    public Date startOfWeek(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());
        c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        // The stored setting is an index into AppState.weekDays, and the looked-up value is used
        // directly as the DAY_OF_WEEK field.
        int firstDayOfWeek = AppState.weekDays[AppState.getFirstDayOfWeekIndex()];
        c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.AM_PM, Calendar.AM);
        return c.getTime();
    }

    /**
     * Finds the same first weekday as startOfWeek, then adds six days to reach the week's last day
     * at 23:59:59. Adding days lets the week cross a month or year end. Milliseconds are not
     * reset, so they keep the value from calendar's time.
     */
    public Date endOfWeek(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());
        c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        int firstDayOfWeek = AppState.weekDays[AppState.getFirstDayOfWeekIndex()];
        c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        c.add(Calendar.DAY_OF_WEEK, 6);
        // HOUR 23 followed by AM resolves to hour of day 23, since lenient Calendar computes 12 *
        // AM_PM + HOUR; the other end-of-period methods rely on the same rule.
        c.set(Calendar.HOUR, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.AM_PM, Calendar.AM);
        return c.getTime();
    }

    /**
     * Returns 23:59:59 on the last day of a period that starts on startDay of the zero-based
     * month. If startDay is 1, the period is that calendar month. Otherwise it ends on startDay -
     * 1 of the next month. Example: startDay 15 with month index 2 gives month 3, day 14. startDay
     * 1 with month index 1 in a leap year gives day 29.
     */
    public Date endOfMonth(int startDay, int year, int month) {
        if (startDay > 1)
            month = month + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {
            // The parsed date only seeds the Calendar, because YEAR, MONTH and DATE are all set
            // again below. If parsing fails, the current time is the seed instead.
            date = sdf.parse(startDay + "/" + month + "/" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.YEAR, year);
        // A month of 12 (startDay above 1 in month index 11) is rolled by lenient Calendar into
        // the first month of the following year.
        c.set(Calendar.MONTH, month);

        int lastDayOfMonth;
        if (startDay > 1) {
            lastDayOfMonth = startDay - 1;
        } else {
            // getActualMaximum uses the year and month just set, so February yields 28 or 29 and
            // other months 30 or 31.
            lastDayOfMonth = c.getActualMaximum(Calendar.DATE);
        }

        c.set(Calendar.DATE, lastDayOfMonth);
        c.set(Calendar.HOUR, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.AM_PM, Calendar.AM);
        return c.getTime();
    }

    /**
     * Each load method only starts a task and returns, and results arrive later through
     * view.showTransactions. id_category -1 selects all transactions of type; any other value
     * selects that category.
     */
    public void loadMonth(int type, long id_category, Calendar calendar) {
        new MonthTask(type, id_category, calendar).execute();
    }

    public void loadYear(int type, long id_category, Calendar calendar) {
        new YearTask(type, id_category, calendar).execute();
    }

    /**
     * Unlike the other loads, this task sets time fields on the passed Calendars themselves.
     */
    public void loadRange(int type, long id_category, Calendar startDate, Calendar endDate) {
        new CalendarRangeTask(type, id_category, startDate, endDate).execute();
    }

    /**
     * The Dates are used exactly as given, with no time-of-day adjustment.
     */
    public void loadDateRange(int type, long id_category, Date startDate, Date endDate) {
        new DateRangeTask(type, id_category, startDate, endDate).execute();
    }

    @Override
    public void attach(Context context) {
        // The application context must be a MainApplication or the cast fails. After caching its
        // DaoSession, this asks the view to hide its empty state and show progress until a task
        // delivers results.
        this.context = context;
        this.daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        preferences = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }


    /**
     * Queries from the start of st's day to 23:59:59 of et's day.
     */
    public class CalendarRangeTask extends AsyncTask<String, Void, List<Transaction>> {
        private int type;
        private long id_category;
        private Calendar st, et;

        public CalendarRangeTask(int type, long id_category, Calendar st, Calendar et) {
            this.type = type;
            this.id_category = id_category;
            this.st = st;
            this.et = et;
        }

        @Override
        protected List<Transaction> doInBackground(String... params) {
            // These calls change the caller's Calendar objects, so after the task they hold the
            // adjusted times.
            st.set(Calendar.HOUR, 0);
            st.set(Calendar.MINUTE, 0);
            st.set(Calendar.SECOND, 0);
            st.set(Calendar.MILLISECOND, 0);
            st.set(Calendar.AM_PM, Calendar.AM);
            et.set(Calendar.HOUR, 23);
            et.set(Calendar.MINUTE, 59);
            et.set(Calendar.SECOND, 59);
            et.set(Calendar.AM_PM, Calendar.AM);

            AbstractDao dao = daoSession.getTransactionDao();
            List<Transaction> transactions;
            // Without a category the rows are filtered by type. With a category, only the category
            // and dates are matched and type is not checked. Every task below uses this same pair
            // of queries, sorted newest first with both bounds included.
            if (id_category == -1)
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(st.getTime().getTime(), et.getTime().getTime()),
                        TransactionDao.Properties.Type.eq(type))
                        .orderDesc(TransactionDao.Properties.Date).list();
            else
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(st.getTime().getTime(), et.getTime().getTime()),
                        TransactionDao.Properties.id_category.eq(id_category))
                        .orderDesc(TransactionDao.Properties.Date).list();
            return transactions;
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            // onPostExecute runs on the main thread, so the view can update its widgets directly.
            view.showTransactions(transactions);
        }
    }

    /**
     * Same queries as CalendarRangeTask, but the caller's Date bounds are turned into milliseconds
     * unchanged.
     */
    public class DateRangeTask extends AsyncTask<String, Void, List<Transaction>> {
        private int type;
        private long id_category;
        private Date start_date, end_date;

        public DateRangeTask(int type, long id_category, Date st, Date et) {
            this.type = type;
            this.id_category = id_category;
            this.start_date = st;
            this.end_date = et;
        }

        @Override
        protected List<Transaction> doInBackground(String... params) {
            AbstractDao dao = daoSession.getTransactionDao();
            List<Transaction> transactions;
            if (id_category == -1)
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(start_date.getTime(), end_date.getTime()),
                        TransactionDao.Properties.Type.eq(type))
                        .orderDesc(TransactionDao.Properties.Date).list();
            else
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(start_date.getTime(), end_date.getTime()),
                        TransactionDao.Properties.id_category.eq(id_category))
                        .orderDesc(TransactionDao.Properties.Date).list();
            return transactions;
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            view.showTransactions(transactions);
        }
    }

    /**
     * Loads the month period that begins on the configured first day of calendar's month at
     * midnight. It ends the day before that day in the next month, or on the month's last day when
     * the period starts on the 1st.
     */
    public class MonthTask extends AsyncTask<String, Void, List<Transaction>> {
        int type;
        long id_category;
        Calendar calendar;

        public MonthTask(int type, long id_category, Calendar calendar) {
            this.type = type;
            this.id_category = id_category;
            this.calendar = calendar;
        }

        @Override
        protected List<Transaction> doInBackground(String... params) {
            // The stored index is zero-based, so index 0 means day 1 and index 9 means day 10.
            // With day 10 the range runs from day 10 of this month to day 9 of the next.
            int firstDayOfMonth = AppState.getFirstDayOfMonthIndex() + 1;

            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();

            // Copying only the time keeps the caller's Calendar unchanged.
            startCalendar.setTime(calendar.getTime());
            startCalendar.set(Calendar.DATE, firstDayOfMonth);
            startCalendar.set(Calendar.HOUR, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            startCalendar.set(Calendar.AM_PM, Calendar.AM);

            // a period starting after the 1st ends the day before in the next month
            int month;
            if (firstDayOfMonth > 1) {
                month = calendar.get(Calendar.MONTH) + 1;
            } else
                month = calendar.get(Calendar.MONTH);

            endCalendar.setTime(calendar.getTime());
            // After month index 11, a value of 12 rolls into the first month of the next year.
            endCalendar.set(Calendar.MONTH, month);
            int lastDayOfMonth;
            if (firstDayOfMonth > 1) {
                lastDayOfMonth = firstDayOfMonth - 1;
            } else {
                // endCalendar has already moved to the target month, so this gives that month's
                // length: 30 or 31, or 28 or 29 for February.
                lastDayOfMonth = endCalendar.getActualMaximum(Calendar.DATE);
            }
            endCalendar.set(Calendar.DATE, lastDayOfMonth);
            endCalendar.set(Calendar.HOUR, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            endCalendar.set(Calendar.AM_PM, Calendar.AM);

            AbstractDao dao = daoSession.getTransactionDao();
            List<Transaction> transactions;
            if (id_category == -1)
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(startCalendar.getTime().getTime(), endCalendar.getTime().getTime()),
                        TransactionDao.Properties.Type.eq(type))
                        .orderDesc(TransactionDao.Properties.Date).list();
            else
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(startCalendar.getTime().getTime(), endCalendar.getTime().getTime()),
                        TransactionDao.Properties.id_category.eq(id_category))
                        .orderDesc(TransactionDao.Properties.Date).list();
            return transactions;
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            view.showTransactions(transactions);
        }
    }

    /**
     * Loads a year period that begins on the configured first day of January in calendar's year.
     * It ends the day before that day in the following January, or on the last day of December
     * when the period starts on the 1st.
     */
    public class YearTask extends AsyncTask<String, Void, List<Transaction>> {
        private int type;
        private long id_category;
        private Calendar calendar;

        public YearTask(int type, long id_category, Calendar calendar) {
            this.type = type;
            this.id_category = id_category;
            this.calendar = calendar;
        }

        @Override
        protected List<Transaction> doInBackground(String... params) {
            int firstDayOfMonth = AppState.getFirstDayOfMonthIndex() + 1;
            int year = calendar.get(Calendar.YEAR);
            // A fresh instance takes only the year from calendar, so the caller's Calendar is left
            // as is.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, Calendar.JANUARY);
            startCalendar.set(Calendar.DATE, firstDayOfMonth);
            startCalendar.set(Calendar.HOUR, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            startCalendar.set(Calendar.AM_PM, Calendar.AM);

            // a period starting after the 1st ends in January of the next year
            int month;
            if (firstDayOfMonth > 1) {
                month = Calendar.JANUARY;
                year = year + 1;
            } else
                month = Calendar.DECEMBER;

            // endCalendar starts from the current time, so its milliseconds stay as they are; only
            // the year, month, date and clock fields are set.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month);
            int lastDayOfMonth;
            if (firstDayOfMonth > 1) {
                // With first day 5, the range runs from day 5 of January to day 4 of the next
                // January.
                lastDayOfMonth = firstDayOfMonth - 1;
            } else {
                // The month here is December, whose actual maximum is 31.
                lastDayOfMonth = endCalendar.getActualMaximum(Calendar.DATE);
            }
            endCalendar.set(Calendar.DATE, lastDayOfMonth);
            endCalendar.set(Calendar.HOUR, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            endCalendar.set(Calendar.AM_PM, Calendar.AM);

            AbstractDao dao = daoSession.getTransactionDao();
            List<Transaction> transactions;
            if (id_category == -1)
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(startCalendar.getTime().getTime(), endCalendar.getTime().getTime()),
                        TransactionDao.Properties.Type.eq(type))
                        .orderDesc(TransactionDao.Properties.Date).list();
            else
                transactions = dao.queryBuilder().where(
                        TransactionDao.Properties.Date.between(startCalendar.getTime().getTime(), endCalendar.getTime().getTime()),
                        TransactionDao.Properties.id_category.eq(id_category))
                        .orderDesc(TransactionDao.Properties.Date).list();
            return transactions;
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            view.showTransactions(transactions);
        }
    }
}
