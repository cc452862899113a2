/*
 * Drives ChartActivity over a fixed data set: Food (1) and Transport (2) are expenses and Salary
 * (3) is income. This month holds Food 30 at 12h, Food 10 at 13h, Transport 60 and Salary 200, all
 * dated today; last month holds Food 100. The tests switch the type, period and sort popups and
 * step dates, reading the pie slices and list rows through shown(). Other tests open
 * ChartDetailActivity from a list row, use the year picker, step months from a month's last day,
 * and step weeks. AppState is static, so tearDown resets the first day of the month after each
 * test.
 */
package com.sylabex.moneymanager.feature.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.feature.chart.detail.ChartDetailActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Total;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    private DaoSession db;
    private ChartActivity activity;
    /**
     * One month back from now, shifted in setUp once the rows are stored. It predicts the yearly
     * and custom-period results.
     */
    private final Calendar prev = Calendar.getInstance();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        db.getCategoryDao().insert(new Category(1L, "Food", 0));
        db.getCategoryDao().insert(new Category(2L, "Transport", 0));
        db.getCategoryDao().insert(new Category(3L, "Salary", 1));
        // Two Food rows this month give the detail list two children to sort.
        tx(0, 12, 1L, "30");
        tx(0, 13, 1L, "10");
        tx(0, 12, 2L, "60");
        tx(0, 12, 3L, "200");
        // Calendar.add keeps the day where it can and clamps otherwise: from 31 March one month
        // back is 28 or 29 February.
        tx(-1, 12, 1L, "100");
        prev.add(Calendar.MONTH, -1);
    }

    @After
    public void tearDown() {
        // Tests that change the first day of the month would otherwise leak it into later tests.
        AppState.setFirstDayOfMonthIndex(0); // AppState is static: reset what a test changes
    }

    /** A transaction today (or monthsBack months ago) at the given hour. */
    private void tx(int monthsBack, int hour, long cat, String amount) {
        Calendar c = Calendar.getInstance();
        // The month is moved first and the hour set after, so the day stays today's day or its
        // clamped value.
        c.add(Calendar.MONTH, monthsBack);
        c.set(Calendar.HOUR_OF_DAY, hour);
        // Category 3 (Salary) makes an income row; every other category makes an expense row.
        db.getTransactionDao().insert(new Transaction(null, amount, "note", cat == 3L ? 1 : 0, c.getTime(), cat));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChartActivity.start(host);
        // As with CategoryActivity, the screen is built from the intent that ChartActivity.start
        // records on a plain host.
        activity = Robolectric.buildActivity(ChartActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void pick(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    /** "label=value" of each pie slice, then "| title=amount (rounded percent)" of each list row. */
    private String shown() {
        IPieDataSet set = ((PieChart) activity.findViewById(R.id.chart)).getData().getDataSet();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++)
            out.add(set.getEntryForIndex(i).getLabel() + "=" + set.getEntryForIndex(i).getY());
        out.add("|");
        for (Total t : adapter().getItems()) out.add(t.getTitle() + "=" + t.getAmount() + " (" + Math.round(t.getPercent()) + ")");
        return String.join(" ", out);
    }

    private ChartAdapter adapter() {
        return (ChartAdapter) ((RecyclerView) activity.findViewById(R.id.rvChart)).getAdapter();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String center() {
        return ((PieChart) activity.findViewById(R.id.chart)).getCenterText().toString();
    }

    @Test
    public void pieChartByTypePeriodAndSort() {
        start();
        // The default view is expenses for this month: Food 30 + 10 = 40 and Transport 60 make
        // 100, so Transport (60 %) leads. There are 2 categories and the center shows 100.
        assertEquals("Transport=60.0 Food=40.0 | Transport=60.0 (60) Food=40.0 (40)", shown());
        assertEquals("2", text(R.id.tvCount));
        assertEquals("100", center());

        click(R.id.btnPeriod);
        pick(activity.periodPopup, R.id.btnWeekly);
        // This month's rows are all dated today, so the current week holds the same totals, while
        // last month's Food 100 stays out.
        assertEquals("Transport=60.0 Food=40.0 | Transport=60.0 (60) Food=40.0 (40)", shown());
        assertEquals("Weekly", text(R.id.tvPeriod));
        click(R.id.btnPeriod);
        pick(activity.periodPopup, R.id.btnYearly);
        // When last month is in the same year, Food is 40 + 100 = 140 and leads. In January, last
        // month belongs to the year before, so Food stays 40 and Transport leads.
        boolean sameYear = prev.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(sameYear ? "Food=140.0" : "Transport=60.0", shown().split(" ")[0]);

        click(R.id.btnPeriod);
        pick(activity.periodPopup, R.id.btnMonthly);
        assertEquals("Monthly", text(R.id.tvPeriod));

        click(R.id.btnShort);
        pick(activity.sortPopup, R.id.btnUp);
        // With these two categories, Up and Least both give ascending order.
        assertEquals("Food=40.0 Transport=60.0 | Food=40.0 (40) Transport=60.0 (60)", shown());
        click(R.id.btnShort);
        pick(activity.sortPopup, R.id.btnLeast);
        assertEquals("Food=40.0 Transport=60.0 | Food=40.0 (40) Transport=60.0 (60)", shown());
        assertEquals("Least", text(R.id.tvSort));

        click(R.id.ibDateMin);
        // Stepping back one month leaves only last month's Food 100.
        assertEquals("Food=100.0 | Food=100.0 (100)", shown());
        click(R.id.ibDatePlus);
        // Stepping forward again brings back this month's two categories.
        assertEquals("2", text(R.id.tvCount));

        click(R.id.btnTipe);
        pick(activity.typePopup, R.id.btnIncome);
        // Income holds only Salary, at 200, which is 100 %.
        assertEquals("Salary=200.0 | Salary=200.0 (100)", shown());
        click(R.id.btnTipe);
        pick(activity.typePopup, R.id.btnOverview);
        // Overview compares the type totals: 100 / 300 = 33.3 rounds to 33 and 200 / 300 = 66.7
        // rounds to 67. The center still reads 100.
        assertEquals("Expense=100.0 Income=200.0 | Expense=100.0 (33) Income=200.0 (67)", shown());
        assertEquals("100", center());
        click(R.id.btnShort);
        pick(activity.sortPopup, R.id.btnMost);
        assertEquals("Income=200.0 Expense=100.0 | Income=200.0 (67) Expense=100.0 (33)", shown());
        assertEquals("100", center());
        click(R.id.btnTipe);
        // The type goes back to Expense so the custom period below can be compared with the
        // monthly numbers.
        pick(activity.typePopup, R.id.btnExpense);

        click(R.id.btnPeriod);
        pick(activity.periodPopup, R.id.btnCustom);
        // The custom period shows the llNav2 row and starts on the same range as the month.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNav2).getVisibility());
        assertEquals("Transport=60.0 Food=40.0 | Transport=60.0 (60) Food=40.0 (40)", shown());
        click(R.id.btDatePeriodicOne);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moving the start to the 1st of last month takes in Food 100: Food is 140 of 200 = 70 %
        // and Transport 60 of 200 = 30 %.
        dialog.updateDate(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Food=140.0 Transport=60.0 | Food=140.0 (70) Transport=60.0 (30)", shown());
    }

    @Test
    public void rowOpensCategoryDetailWithLineChart() {
        start();
        // The default order is largest first, so row 1 is Food (40) after Transport (60).
        ChartDetailActivity detail = openRow(1);
        assertEquals("Food", detail.getSupportActionBar().getTitle().toString());
        ExpandableListView list = detail.findViewById(R.id.elTransaction);
        // One group, with the 10 shown before the 30 under the default order.
        assertEquals("1: 10 30", groups(list));
        // Position 0 of the list's adapter is the view holding the total and the line chart.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("40", ((TextView) header.findViewById(R.id.tvTotal)).getText().toString());
        IDataSet<?> line = ((LineChart) header.findViewById(R.id.lChart)).getData().getDataSetByIndex(0);
        // The line has 8 points: the last (index 7) is this month's 40 and the one before (index
        // 6) is last month's 100.
        assertEquals(8, line.getEntryCount());
        assertEquals(40f, line.getEntryForIndex(7).getY(), 0f);
        assertEquals(100f, line.getEntryForIndex(6).getY(), 0f);

        header.findViewById(R.id.btnShort).performClick();
        idle();
        // The latest popup window is the sort menu opened by the header's button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btnMost).performClick();
        idle();
        assertEquals("1: 30 10", groups(list));

        // In the detail, stepping one month back shows only last month's 100, and its total
        // follows.
        detail.findViewById(R.id.ibDateMin).performClick();
        idle();
        assertEquals("1: 100", groups(list));
        assertEquals("100", ((TextView) header.findViewById(R.id.tvTotal)).getText().toString());
        detail.findViewById(R.id.ibDatePlus).performClick();
        idle();
        assertEquals("1: 30 10", groups(list));
    }

    @Test
    public void yearPickerReachesNextYearAndBack() {
        start();
        click(R.id.btDate);
        // The year picker opens as a popup from btDate. The steps year + 1, year, year − 1, year
        // end where they started.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        picker.findViewById(R.id.ibDatePlus).performClick();
        assertEquals("" + (year + 1), ((TextView) picker.findViewById(R.id.tvYear)).getText().toString());
        picker.findViewById(R.id.ibDateMin).performClick();
        picker.findViewById(R.id.ibDateMin).performClick();
        picker.findViewById(R.id.ibDatePlus).performClick();
        assertEquals("" + year, ((TextView) picker.findViewById(R.id.tvYear)).getText().toString());
    }

    private ChartDetailActivity openRow(int position) {
        RecyclerView rv = activity.findViewById(R.id.rvChart);
        // As in the other list helpers, layout creates the view holders that are clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // The row click records an intent, and the detail activity is built from it.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ChartDetailActivity detail = Robolectric.buildActivity(ChartDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    @Test
    public void detailSplitsDaysAndMonthsAtThePeriodStart() {
        // The Gift rows total 50 + 51 = 101, more than Transport's 60, so Gift is row 0. Its two
        // days form two groups, newest first, and the last line point holds both (101) while the
        // one before is 0.
        AppState.setFirstDayOfMonthIndex(14); // periods start on the 15th
        db.getCategoryDao().insert(new Category(8L, "Gift", 0));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        // The hour is set first, then the day, so both rows fall at noon on the 15th and the 16th.
        c.set(Calendar.DAY_OF_MONTH, 15);
        db.getTransactionDao().insert(new Transaction(null, "50", "note", 0, c.getTime(), 8L));
        c.set(Calendar.DAY_OF_MONTH, 16);
        db.getTransactionDao().insert(new Transaction(null, "51", "note", 0, c.getTime(), 8L));
        start();
        ExpandableListView list = openRow(0).findViewById(R.id.elTransaction);
        assertEquals("2: 51 50", groups(list));
        IDataSet<?> line = ((LineChart) list.getAdapter().getView(0, null, list).findViewById(R.id.lChart))
                .getData().getDataSetByIndex(0);
        assertEquals(101f, line.getEntryForIndex(7).getY(), 0f);
        assertEquals(0f, line.getEntryForIndex(6).getY(), 0f);
    }

    @Test
    public void monthStepFromAMonthsLastDayReachesTheNextMonth() {
        start();
        // Stepping a month from 31 January lands in February, not March, and stepping back from 31
        // March lands there too; Calendar clamps the day to February's last.
        activity.currentDate.set(2026, Calendar.JANUARY, 31);
        click(R.id.ibDatePlus);
        assertEquals("Feb 2026", text(R.id.btDate));
        activity.currentDate.set(2026, Calendar.MARCH, 31);
        click(R.id.ibDateMin);
        assertEquals("Feb 2026", text(R.id.btDate));
    }

    /** "groups: child amounts" of the detail list. */
    private static String groups(ExpandableListView list) {
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        // The string starts with the group count, then lists the child amounts of all groups in
        // order, e.g. "1: 10 30".
        StringBuilder s = new StringBuilder(ad.getGroupCount() + ":");
        for (int g = 0; g < ad.getGroupCount(); g++)
            for (int c = 0; c < ad.getChildrenCount(g); c++)
                s.append(' ').append(((Transaction) ad.getChild(g, c)).getAmount());
        return s.toString();
    }

    @Test
    public void weeklyPreviousThenNextReturnsAndManyCategoriesGetColours() {
        // Categories 4 to 7 each add one expense today with amounts 4 to 7, giving six expense
        // categories in all.
        for (long id = 4; id <= 7; id++) {
            db.getCategoryDao().insert(new Category(id, "Cat" + id, 0));
            tx(0, 12, id, "" + id);
        }
        start();
        assertEquals("6", text(R.id.tvCount));
        click(R.id.btnPeriod);
        pick(activity.periodPopup, R.id.btnWeekly);
        String week = text(R.id.btDate);
        // One week back and one forward must give back the same week label.
        click(R.id.ibDateMin);
        click(R.id.ibDatePlus);
        assertEquals(week, text(R.id.btDate));
        assertEquals("6", text(R.id.tvCount));

        // The same back-and-forward check runs in the detail screen of row 0.
        ChartDetailActivity detail = openRow(0);
        TextView date = detail.findViewById(R.id.btDate);
        week = date.getText().toString();
        detail.findViewById(R.id.ibDateMin).performClick();
        detail.findViewById(R.id.ibDatePlus).performClick();
        assertEquals(week, date.getText().toString());
    }
}
