/*
 * Robolectric tests of the yearly page and of the category filter, using PageTestBase's helpers.
 * The first seeds transactions in three years and checks one row per year with its sums, then
 * checks that opening a year moves to the monthly page for that year. The second applies a
 * one-category filter and checks the totals of the yearly, monthly, weekly and daily pages in
 * turn.
 */
package com.sylabex.moneymanager.yearly;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.PageTestBase;
import com.sylabex.moneymanager.daily.DailyFragment;
import com.sylabex.moneymanager.overview.MonthlyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** Yearly totals, newest year first; a year opens its months. */
@RunWith(RobolectricTestRunner.class)
public class YearlyPageTest extends PageTestBase {

    @Test
    public void yearsWithTotalsAndYearOpensItsMonths() {
        int cur = Calendar.getInstance().get(Calendar.YEAR);
        tx(date(cur - 3, Calendar.MARCH, 5), 0, "100");
        tx(date(cur - 1, Calendar.JUNE, 10), 1, "500");
        tx(date(cur - 1, Calendar.JULY, 1), 0, "40");
        start();
        // Page 3 is the yearly page; idle lets it load before its rows are read.
        activity.selectPage(3);
        idle();

        // the current year down to the earliest; the empty year between stays
        assertEquals(4, rows(YearlyFragment.class));
        View lastYear = row(YearlyFragment.class, 1);
        assertEquals("" + (cur - 1), text(lastYear, R.id.tvDate));
        assertEquals("500", text(lastYear, R.id.tvIncome));
        assertEquals("40", text(lastYear, R.id.tvExpense));
        assertEquals("0", text(row(YearlyFragment.class, 2), R.id.tvIncome));
        // The totals cover all years: income 500, expense 100 + 40 = 140, balance 360.
        assertTotals("500", "140", "360");

        // Row 3 is the oldest year, cur - 3, which holds only the March expense of 100.
        row(YearlyFragment.class, 3).performClick();
        idle();
        assertEquals(2, currentPage());
        assertEquals(12, rows(MonthlyFragment.class));
        View march = row(MonthlyFragment.class, 9);
        assertEquals("Mar", text(march, R.id.tvDate));
        assertEquals("100", text(march, R.id.tvExpense));
        assertTotals("0", "100", "-100");
    }

    /** A category filter (Food only) limits the sums of every page (each has its own filtered query). */
    @Test
    public void categoryFilterLimitsEveryPage() {
        Calendar now = Calendar.getInstance();
        int cur = now.get(Calendar.YEAR);
        tx(date(cur - 1, Calendar.JUNE, 10), 1, "500");
        tx(date(cur - 1, Calendar.JULY, 1), 0, "40");
        tx(date(cur, now.get(Calendar.MONTH), 1), 0, "5");
        tx(date(cur, now.get(Calendar.MONTH), 1), 1, "7");
        start();
        activity.selectPage(3);
        idle();
        // The filter takes category ids as strings; with "1" only the expenses remain, so income
        // is 0 on every page and the yearly expense is 40 + 5 = 45.
        activity.applyFilters(new ArrayList<>(Collections.singletonList("1")));
        idle();
        assertTotals("0", "45", "-45");
        show(2, cur - 1, Calendar.JUNE, 1);
        assertTotals("0", "40", "-40");
        show(1, cur - 1, Calendar.JULY, 1);
        assertTotals("0", "40", "-40");
        show(0, cur, now.get(Calendar.MONTH), 1);
        // The 5 and the 7 share day 1, but the filter leaves only one entry in that day's group.
        assertEquals(1, ((ExpandableListView) page(DailyFragment.class).findViewById(R.id.elTransaction))
                .getExpandableListAdapter().getChildrenCount(0));
        assertTotals("0", "5", "-5");
    }
}
