/*
 * Robolectric tests of the weekly page, using PageTestBase's helpers. A month is shown as rows of
 * whole weeks, newest first, each with its own sums and with totals for the page, and a week row
 * opens the daily page. The tests cover weeks that spill into the next or previous month and
 * periods moved by the first-day-of-month and first-day-of-week settings.
 */
package com.sylabex.moneymanager.weekly;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.PageTestBase;
import com.sylabex.moneymanager.daily.DailyFragment;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The weeks of the shown month (1 March 2026 is a Sunday), newest first; a week opens the days. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyPageTest extends PageTestBase {

    @Test
    public void weeksWithTotalsAndWeekOpensDays() {
        // 28 February falls in the week before 1 March and stays out; 2 April falls in the last
        // week (29 March to 4 April) and counts.
        tx(date(2026, Calendar.FEBRUARY, 28), 0, "3");
        tx(date(2026, Calendar.MARCH, 2), 0, "10");
        tx(date(2026, Calendar.MARCH, 10), 1, "100");
        tx(date(2026, Calendar.MARCH, 31), 1, "1");
        tx(date(2026, Calendar.APRIL, 2), 0, "7");
        start();
        show(1, 2026, Calendar.MARCH, 20);

        // Sunday-start weeks beginning 1, 8, 15, 22 and 29 March make 5 rows.
        assertEquals(5, rows(WeeklyFragment.class));
        View last = row(WeeklyFragment.class, 0);
        assertEquals("Week 5", text(last, R.id.tvWeekName));
        assertEquals("29.03 ~ 04.04", text(last, R.id.tvDate));
        assertEquals("1", text(last, R.id.tvIncome));
        assertEquals("7", text(last, R.id.tvExpense));
        View first = row(WeeklyFragment.class, 4);
        assertEquals("Week 1", text(first, R.id.tvWeekName));
        assertEquals("01.03 ~ 07.03", text(first, R.id.tvDate));
        assertEquals("10", text(first, R.id.tvExpense));
        // The totals add up the shown weeks: income 100 + 1 = 101, expense 10 + 7 = 17, balance
        // 84; February's 3 is not in them.
        assertTotals("101", "17", "84");

        first.performClick();
        idle();
        // Page 0 is the daily page.
        assertEquals(0, currentPage());
        ExpandableListView days = page(DailyFragment.class).findViewById(R.id.elTransaction);
        assertEquals(3, days.getExpandableListAdapter().getGroupCount());
        assertTotals("101", "10", "91");
    }

    /** 1 January 2026 is a Thursday: January's first week starts in December. */
    @Test
    public void januaryKeepsItsWeekFromDecember() {
        tx(date(2026, Calendar.JANUARY, 2), 0, "5");
        start();
        show(1, 2026, Calendar.JANUARY, 20);
        // The oldest week is the last row, and it begins on Sunday 28 December 2025.
        assertEquals("28.12 ~ 03.01", text(row(WeeklyFragment.class, rows(WeeklyFragment.class) - 1), R.id.tvDate));
        assertTotals("0", "5", "-5");
    }

    /** Periods from the 15th (setting index 14), weeks from Monday (index 1): month, weeks, days agree. */
    @Test
    public void periodsFollowFirstDayOfMonthAndWeek() {
        new PreferencesManager(app).putInt("first_day_of_month", 14);
        new PreferencesManager(app).putInt("first_day_of_week", 1);
        // With periods from the 15th, 14 March belongs to February's period, 15 March and 14 April
        // belong to March's (2 + 4 = 6), and 15 April belongs to April's.
        tx(date(2026, Calendar.MARCH, 14), 0, "1");
        tx(date(2026, Calendar.MARCH, 15), 0, "2");
        tx(date(2026, Calendar.APRIL, 14), 0, "4");
        tx(date(2026, Calendar.APRIL, 15), 0, "8");
        start();
        show(2, 2026, Calendar.JUNE, 1);
        View march = row(com.sylabex.moneymanager.overview.MonthlyFragment.class, 9);
        assertEquals("Mar", text(march, R.id.tvDate));
        assertEquals("6", text(march, R.id.tvExpense));

        march.performClick();
        idle();
        // The Monday-start weeks covering 15 March to 14 April begin on 9, 16, 23 and 30 March and
        // on 6 and 13 April, which makes 6 rows.
        assertEquals(6, rows(WeeklyFragment.class));
        assertEquals("13.04 ~ 19.04", text(row(WeeklyFragment.class, 0), R.id.tvDate));
        assertEquals("09.03 ~ 15.03", text(row(WeeklyFragment.class, 5), R.id.tvDate));

        row(WeeklyFragment.class, 5).performClick();
        idle();
        ExpandableListView days = page(DailyFragment.class).findViewById(R.id.elTransaction);
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
        assertTotals("0", "6", "-6");
    }
}
