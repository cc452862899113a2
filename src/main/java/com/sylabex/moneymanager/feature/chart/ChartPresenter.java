/*
 * Turns a reference Calendar and the first-weekday and first-day settings in AppState into start
 * and end Dates for month, week and year periods, then loads the totals for a chosen period into
 * ChartView. attach must run before loadData, because LoadChartTask reads the stored DaoSession
 * and Context. Each loadData call starts one LoadChartTask. Its constructor resets the shared
 * colour map on a type change, doInBackground queries transact and computes each Total's share of
 * the sum, and onPostExecute hands the list to the view.
 */
package com.sylabex.moneymanager.feature.chart;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Total;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds date ranges for the chart periods and loads per-type or per-category totals off the main
 * thread. categoryColors keeps each category id's colour across loads until the type changes.
 */
public class ChartPresenter implements ContextAware {
    private ChartView view;
    private Context context;
    private DaoSession database;
    /**
     * Keys are category ids turned into strings, so id 7 is stored under "7", and values are
     * colours taken from ColorTemplate.VORDIPLOM_COLORS.
     */
    private ConcurrentHashMap<String,Integer> categoryColors = new ConcurrentHashMap<String, Integer>();
    /**
     * Holds the type of the last task created; it starts at 0, so a first load of type 0 leaves
     * the colour map as it is.
     */
    private int currentType=0;

    public ChartPresenter(ChartView view) {
        this.view = view;
    }

    /**
     * Returns the given day of cal's month at 00:00:00.000, so cal on 14 March with day 5 gives 5
     * March at midnight. HOUR is the 12-hour field, which is why AM_PM is also set to AM; together
     * they mean 00:00.
     */
    public Date getStartOfMonth(int day, Calendar cal){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }


    /**
     * The start day of the week comes from AppState.weekDays indexed by getFirstDayOfWeekIndex(), at
     * 00:00:00.
     */
    public Date getStartOfWeek(Calendar cal){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_WEEK,AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        calendar.set(Calendar.HOUR, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * getFirstDayOfMonthIndex() is read as a day offset in January: 0 starts the year on January 1, and 4
     * starts it on January 5.
     */
    public Date getStartOfYear(Calendar cal){
        int yearStart=AppState.getFirstDayOfMonthIndex()+1;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH,yearStart);
        calendar.set(Calendar.HOUR, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * Returns the last second before the next start that getStartOfMonth gives for the same day.
     * For day 5 and cal in March that is 4 April 23:59:59, and for day 1 it is the last day of
     * cal's own month. A December cal with day 5 gives month 12, which the lenient Calendar rolls
     * into 4 January of the next year.
     */
    public Date getEndOfMonth(int day,Calendar cal){
        int month=cal.get(Calendar.MONTH);
        if(day>1){
            month++;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, month);
        // getActualMaximum is read after MONTH is set and is evaluated only when day is 1 or less,
        // where the month was not moved, so it measures cal's own month.
        calendar.set(Calendar.DAY_OF_MONTH,day>1?day-1:calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // MILLISECOND is not reset here, so the end keeps the milliseconds copied from cal.
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * Starts from the same weekday as getStartOfWeek and adds six days, so a week that starts on
     * Monday ends on Sunday at 23:59:59.
     */
    public Date getEndOfWeek(Calendar cal){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_WEEK,AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        calendar.add(Calendar.DAY_OF_WEEK,6);
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * Ends one day before the next year's start from getStartOfYear: with index 4 the year ends on
     * 4 January of the following year at 23:59:59, and with index 0 it ends on 31 December of
     * cal's year.
     */
    public Date getEndOfYear(Calendar cal){
        int month=Calendar.DECEMBER;
        int year = cal.get(Calendar.YEAR);
        int dayEnd=AppState.getFirstDayOfMonthIndex()+1;
        if(dayEnd>1){
            year++;
            month=Calendar.JANUARY;
        }
        // The calendar starts from the current time rather than from cal, so only cal's year is
        // used and the milliseconds come from the clock.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH,dayEnd>1?dayEnd-1:calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        return calendar.getTime();
    }

    /**
     * Results reach the view on the main thread.
     */
    public void loadData(int type,int sortOrder,Date startPeriod, Date endPeriod){
        // Each call builds and runs a new task. Type 0 asks for the expense and income pair, any
        // other type asks for per-category totals, and sortOrder picks one of four orders.
        new LoadChartTask(type,sortOrder,startPeriod,endPeriod).execute();
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        this.database = ((MainApplication) context.getApplicationContext()).getDaoSession();
        view.hideEmpty();
        view.showProgress();
    }

    private class LoadChartTask extends AsyncTask<String, Void, List<Total>> {
        private int sortOrder, type;
        private Date startDate,endDate;

        public LoadChartTask(int type,int sortOrder,Date startDate, Date endDate) {
            this.type=type;
            this.sortOrder=sortOrder;
            this.startDate=startDate;
            this.endDate=endDate;
            // colors are reassigned when the type changes
            if(currentType!=type){
                currentType=type;
                categoryColors.clear();
            }
        }

        @Override
        protected List<Total> doInBackground(String... args) {
            List<Total> data = new ArrayList<>();
            double sum=0;
            String sort;
            // The ORDER BY text is used only by the category query, and values outside 0 to 3 fall
            // back to amount asc. The expense and income branch repeats these orders by hand
            // below.
            switch (sortOrder){
                case 0:
                    sort="category_name asc";
                    break;
                case 1:
                    sort="category_name desc";
                    break;
                case 2:
                    sort="amount desc";
                    break;
                case 3:
                    sort="amount asc";
                    break;
                default:
                    sort="amount asc";
                    break;
            }
            if(type==0) {
                // Both period ends are bound as epoch-millisecond strings, and BETWEEN includes
                // both ends.
                Cursor cursorExpense = database.getDatabase().rawQuery("SELECT sum(amount) FROM transact WHERE type = ? AND date BETWEEN ? AND ?", new String[]{ "0"  , startDate.getTime() + "", endDate.getTime() + ""});
                cursorExpense.moveToFirst();
                double expense = cursorExpense.getDouble(0);
                cursorExpense.close();

                Cursor cursorIncome = database.getDatabase().rawQuery("SELECT sum(amount) FROM transact WHERE type = ? AND date BETWEEN ? AND ?", new String[]{ "1"  , startDate.getTime() + "", endDate.getTime() + ""});
                cursorIncome.moveToFirst();
                double income = cursorIncome.getDouble(0);
                cursorIncome.close();

                sum=expense+income;
                // When both sums are zero no rows are added, and the view receives an empty list.
                if(expense!=0 || income!=0) {
                    Total totalExpense = new Total();
                    totalExpense.setId(-1L);
                    totalExpense.setTitle(context.getString(R.string.expense));
                    totalExpense.setAmount(expense);
                    // The color field carries the colour the adapter paints the bar with.
                    totalExpense.setColor(com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS[0]);
                    totalExpense.setPercent(100);

                    Total totalIncome = new Total();
                    totalIncome.setId(-1L);
                    totalIncome.setTitle(context.getString(R.string.income));
                    totalIncome.setAmount(income);
                    totalIncome.setColor(com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS[1]);
                    totalIncome.setPercent(100);

                    // Picks which row comes first: sortOrder 0 puts income first, 1 puts expense
                    // first, 2 puts the larger amount first, and 3 or any other value puts the
                    // smaller first; ties put income first. For example, expense 300 and income
                    // 500 with sortOrder 2 gives income, then expense.
                    if (sortOrder == 0 || (sortOrder != 1 && (sortOrder == 2 ? !(totalExpense.getAmount() > totalIncome.getAmount()) : !(totalExpense.getAmount() < totalIncome.getAmount())))) {
                        data.add(totalIncome);
                        data.add(totalExpense);
                    } else {
                        data.add(totalExpense);
                        data.add(totalIncome);
                    }
                }
            }else{
                // type is shifted down by one for transact.type, so type 1 reads transact type 0
                // and type 2 reads type 1, the codes the overview queries label expense and
                // income. Rows are grouped per category and ordered by the sort chosen above.
                Cursor cursor = database.getDatabase().rawQuery("SELECT sum(transact.amount) as amount, transact.id_category as id_category, " +
                        "category.name as category_name FROM transact inner join category on transact.id_category = category._id " +
                        "WHERE transact.type = ? AND transact.date BETWEEN ? AND ? GROUP BY transact.id_category ORDER BY "+sort, new String[]{ (type-1)+""  , startDate.getTime() + "", endDate.getTime() + ""});

                // Starting from an empty map, new categories take VORDIPLOM_COLORS[0], then [2], [3]
                // and so on. A map holding VORDIPLOM_COLORS.length-1 or more entries is cleared and
                // restarts at 0.
                int index=categoryColors.size();
                if(index>=com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS.length-1){
                    categoryColors.clear();
                    index=0;
                }else if(index>0){
                    index=categoryColors.size()+1;
                }

                if (cursor.moveToFirst()) {

                    do {
                        long id = cursor.getLong(cursor.getColumnIndex("id_category"));
                        // Known categories keep their earlier entry, so colours stay stable across
                        // reloads of the same type.
                        if (categoryColors.get(id+"")==null) {
                            // The index % length keeps the lookup inside the colour array when one
                            // load adds more new categories than there are colours. index then
                            // jumps to size+1 for the next new category.
                            categoryColors.put(id+"",com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS[index % com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS.length]);
                            index = categoryColors.size()+1;
                        }
                        Total total = new Total();
                        total.setId(id);
                        total.setTitle(cursor.getString(cursor.getColumnIndex("category_name")));
                        // The summed amount is read as a string and parsed, then added to sum so
                        // that each category's share can be computed afterwards.
                        total.setAmount(Double.parseDouble(cursor.getString(cursor.getColumnIndex("amount"))));
                        total.setPercent(0);
                        total.setColor(categoryColors.get(id+""));
                        data.add(total);
                        sum+=total.getAmount();
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // Replaces every row with a copy whose percent is amount*100/sum, so amounts 30 and 90
            // give a sum of 120 and percents of 25 and 75. With no rows the loop does not run and
            // sum is not used.
            for (int i = 0; i < data.size(); i++) {
                double amount=(data.get(i).getAmount()*100)/sum;
                Total total=new Total();
                total.setId(data.get(i).getId());
                total.setAmount(data.get(i).getAmount());
                total.setTitle(data.get(i).getTitle());
                total.setPercent(amount);
                total.setColor(data.get(i).getColor());
                data.set(i,total);
            }

            return data;
        }

        @Override
        protected void onPostExecute(List<Total> totals) {
            // The list may be empty when the period has no matching transactions.
            view.showChartData(totals);
        }
    }


}
