/*
 * Checks the main screen's header: the date bar and its pages, the sort popup, the category filter
 * sheet and the income, expense and balance totals. setUp builds MainActivity under English with
 * storage granted, so its first start seeds the default categories. It then inserts five
 * transactions relative to today and calls refreshPages. Each test taps views, idles the looper
 * and compares the header text with values traced from those five rows.
 */
package com.sylabex.moneymanager.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.LocaleHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Date bar, sort, category filter and totals header of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainHeaderTest {
    /**
     * Both are rebuilt in setUp for every test.
     */
    private MainApplication app;
    private MainActivity a;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // the language the splash screen applies from ".lang"
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(".lang", "en").commit();
        LocaleHelper.setLocale(app, "en");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity is built before the rows are added, since its first start seeds the
        // categories that categoryId looks up by English name.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // this month: salary 1000 on the 3rd, food 200 on the 3rd and transport 50 on the 10th;
        // last month: salary 5000; last year: food 70
        add(1, "1000", "Salary", 0, 3);
        add(0, "200", "Food", 0, 3);
        add(0, "50", "Transport", 0, 10);
        add(1, "5000", "Salary", -1, 5);
        add(0, "70", "Food", -12, 5);
        // The rows were inserted outside the activity, so refreshPages reloads the pages to show
        // them.
        a.refreshPages();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the date from today's month: (-1, 5) is the 5th of last month, and (-12, 5) the 5th
     * of the same month last year.
     */
    private void add(int type, String amount, String category, int monthsBack, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.add(Calendar.MONTH, monthsBack);
        c.set(Calendar.DATE, day);
        Transaction t = new Transaction();
        t.setAmount(amount);
        t.setDescription("note");
        t.setType(type);
        t.setDate(c.getTime());
        t.setCategoryId(categoryId(category));
        app.getDaoSession().getTransactionDao().insert(t);
    }

    /**
     * unique() expects exactly one category with the name, so this relies on the English defaults
     * holding single Salary, Food and Transport entries.
     */
    private long categoryId(String name) {
        return app.getDaoSession().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.name.eq(name)).unique().getId();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void assertTotals(String income, String expense, String balance) {
        assertEquals(income, text(R.id.tvIncome));
        assertEquals(expense, text(R.id.tvExpense));
        assertEquals(balance, text(R.id.tvBalance));
    }

    @Test
    public void totalsOfTheShownMonth() {
        // Only this month counts: income 1000, expense 200 + 50 = 250, balance 1000 - 250 = 750.
        // Last month's 5000 and last year's 70 are left out.
        assertTotals("1,000", "250", "750");
    }

    @Test
    public void dateBarStepsMonthsAndYearsAndPicksAMonth() {
        SimpleDateFormat month = new SimpleDateFormat("MMM yyyy");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        // One month back only the 5000 salary falls in range, so the expense is 0 and the balance
        // 5,000.
        click(R.id.ibDateMin);
        c.add(Calendar.MONTH, -1);
        assertEquals(month.format(c.getTime()), text(R.id.btDate));
        assertTotals("5,000", "0", "5,000");

        // Page 2 shows the bar as a year, and the plus button steps it a whole year forward.
        a.selectPage(2);
        idle();
        assertEquals(new SimpleDateFormat("yyyy").format(c.getTime()), text(R.id.btDate));
        click(R.id.ibDatePlus);
        c.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy").format(c.getTime()), text(R.id.btDate));

        // Page 3 shows the total label and hides the plus button.
        a.selectPage(3);
        idle();
        assertEquals(a.getString(R.string.total), text(R.id.btDate));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ibDatePlus).getVisibility());

        a.selectPage(0);
        idle();
        click(R.id.btDate);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ibDateMin).performClick();
        popup.getContentView().findViewById(R.id.tvMar).performClick();
        idle();
        // c still carries the year added on the year page, so one year back and March gives March
        // of last month's year as the expected month.
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.MONTH, Calendar.MARCH);
        assertEquals(month.format(c.getTime()), text(R.id.btDate));
        // Choosing a month also closes the popup.
        assertTrue(!popup.isShowing());
    }

    /**
     * Returns the first day group's text, which begins with the day of the month.
     */
    private String firstDayGroup() {
        ExpandableListView list = a.findViewById(R.id.elTransaction);
        return list.getExpandableListAdapter().getGroup(0).toString();
    }

    @Test
    public void sortLongestPutsOldestDayFirst() {
        // By default the newest day, the 10th, comes first.
        assertTrue(firstDayGroup().startsWith("10"));
        click(R.id.ibSort);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btnLongest).performClick();
        idle();
        // Longest sets sort mode 1 and ticks its check mark, putting the oldest day, the 3rd,
        // first.
        assertEquals(1, a.getSortMode());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.ivCheckLongest).getVisibility());
        assertTrue(firstDayGroup().startsWith("03"));
    }

    @Test
    public void categoryFilterLimitsTotalsAndCancelClearsIt() {
        click(R.id.ibFilter);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("filter");
        View root = sheet.getDialog().findViewById(R.id.rvCategory).getRootView();
        RecyclerView rv = root.findViewById(R.id.rvCategory);
        // RecyclerView creates its rows only during layout, so it is measured and laid out by hand
        // at 800×1600 before rows can be looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        // expense list, sorted by name: Bills, Food, ...
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView box = rv.getChildAt(i).findViewById(R.id.chkItem);
            if (box.getText().toString().equals("Food")) box.performClick();
        }
        assertEquals("Food", ((TextView) root.findViewById(R.id.tvFilter)).getText().toString());
        // OK applies the filter: the filter bar appears, and only Food counts, giving income 0,
        // expense 200 and balance -200.
        root.findViewById(R.id.btOk).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llFilter).getVisibility());
        assertEquals("Food", text(R.id.tvFilter));
        assertTotals("0", "200", "-200");

        // The bar's filter button reopens the sheet; cancel clears the filter, hides the bar and
        // brings back the unfiltered totals.
        click(R.id.btFilter);
        sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("filter");
        sheet.getDialog().findViewById(R.id.btCancel).performClick();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.llFilter).getVisibility());
        assertTotals("1,000", "250", "750");
    }

    @Test
    public void categoryFilterSelectAllOnAnEmptyIncomeTabThenOnExpenses() {
        // Removes every type-1 category, so the sheet's income tab has an empty list.
        app.getDaoSession().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.type.eq(1)).buildDelete().executeDeleteWithoutDetachingEntities();
        click(R.id.ibFilter);
        View root = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("filter")).getDialog()
                .findViewById(R.id.rvCategory).getRootView();
        root.findViewById(R.id.btIncone).performClick();
        // Select-all on the empty income tab must not get in the way of select-all on the expense
        // tab, which labels the filter all_expense.
        root.findViewById(R.id.chkAll).performClick();
        root.findViewById(R.id.btExpense).performClick();
        root.findViewById(R.id.chkAll).performClick();
        assertEquals(a.getString(R.string.all_expense), ((TextView) root.findViewById(R.id.tvFilter)).getText().toString());
        root.findViewById(R.id.btOk).performClick();
        idle();
        // With every expense category selected, both of this month's expenses count (250), while
        // income shows 0.
        assertTotals("0", "250", "-250");
    }
}
