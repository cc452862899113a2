/*
 * Robolectric tests of the monthly page, built on PageTestBase's helpers for seeding transactions,
 * opening a page at a date and reading rows and totals. One test checks a year's twelve month rows
 * and the page totals, then checks that opening a month moves to the weekly page with that month's
 * sums. The other checks Indonesian month names and drawer labels.
 */
package com.sylabex.moneymanager.overview;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.PageTestBase;
import com.sylabex.moneymanager.StartAppTest;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Monthly totals of the shown year, newest month first; a month opens its weeks. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPageTest extends PageTestBase {

    @Test
    public void monthsWithTotalsAndMonthOpensItsWeeks() {
        // Last year's dates; the 9 on 1 January of the next year must stay out of this year's rows
        // and totals.
        int y = Calendar.getInstance().get(Calendar.YEAR) - 1;
        tx(date(y, Calendar.JANUARY, 15), 1, "1000");
        tx(date(y, Calendar.MARCH, 3), 0, "30");
        tx(date(y, Calendar.MARCH, 20), 0, "20.5");
        tx(date(y, Calendar.DECEMBER, 31), 0, "5");
        tx(date(y + 1, Calendar.JANUARY, 1), 0, "9");
        start();
        show(2, y, Calendar.JUNE, 1);

        // Newest first: December is row 0, so March is row 12 - 3 = 9 and January is row 11.
        assertEquals(12, rows(MonthlyFragment.class));
        View dec = row(MonthlyFragment.class, 0);
        assertEquals("Dec", text(dec, R.id.tvDate));
        assertEquals("5", text(dec, R.id.tvExpense));
        View march = row(MonthlyFragment.class, 9);
        assertEquals("Mar", text(march, R.id.tvDate));
        assertEquals("0", text(march, R.id.tvIncome));
        // 30 + 20.5 shows with two decimals as 50.50; the page totals are income 1,000, expense 30
        // + 20.5 + 5 = 55.50 and balance 944.50.
        assertEquals("50.50", text(march, R.id.tvExpense));
        assertEquals("1,000", text(row(MonthlyFragment.class, 11), R.id.tvIncome));
        assertTotals("1,000", "55.50", "944.50");

        march.performClick();
        idle();
        // Page 1 is the weekly page, which now holds only March's sums.
        assertEquals(1, currentPage());
        assertTotals("0", "50.50", "-50.50");
    }

    @Test
    public void indonesianMonthNamesAndDrawerRows() {
        new PreferencesManager(app).putString(".lang", "in");
        LocaleHelper.setLocale(app, "in");
        start();
        show(2, 2025, Calendar.JUNE, 1);
        // Row 0 is December and row 4 is August, both as Indonesian abbreviations.
        assertEquals("Des", text(row(MonthlyFragment.class, 0), R.id.tvDate));
        assertEquals("Agu", text(row(MonthlyFragment.class, 4), R.id.tvDate));
        assertEquals("Beri Rating\n", StartAppTest.texts(activity.findViewById(R.id.llRateUs)));
        assertEquals("Tentang\n", StartAppTest.texts(activity.findViewById(R.id.llAbout)));
    }
}
