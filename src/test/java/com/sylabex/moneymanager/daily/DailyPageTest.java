/*
 * Tests MainActivity's daily page using four transactions: one income of 300 last month, and
 * income 1000, expense 200 and expense 50 in the current month. startOnDays stores them, sets the
 * carry-over preference, starts the activity and checks the parts both tests share: two day
 * groups, the newest day first, and its header and first row. Each test then checks the older
 * day's rows and the header totals with carry-over off or on.
 */
package com.sylabex.moneymanager.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.PageTestBase;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The days of the current month, newest first, with day totals; carry-over row when it is on. */
@RunWith(RobolectricTestRunner.class)
public class DailyPageTest extends PageTestBase {

    private ExpandableListAdapter startOnDays(boolean carryOver) {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH);
        // Last month's 300 appears on this page only as the carry-over row.
        tx(date(y, m - 1, 10), 1, "300");
        tx(date(y, m, 1), 1, "1000");
        tx(date(y, m, 1), 0, "200");
        tx(date(y, m, 2), 0, "50");
        // The preference is stored before start so it is already set when the activity is built.
        new PreferencesManager(app).putBoolean("isCarryOver", carryOver);
        start();
        ExpandableListView list = page(DailyFragment.class).findViewById(R.id.elTransaction);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter days = list.getExpandableListAdapter();
        // Day 2 and day 1 make two groups. Day 2 is group 0 and its title begins "02 ".
        assertEquals(2, days.getGroupCount());
        assertTrue(((String) days.getGroup(0)).startsWith("02 "));
        View header = days.getGroupView(0, true, null, list);
        assertEquals("02", text(header, R.id.tvDateOne));
        assertEquals("50", text(header, R.id.tvExpense));
        View child = days.getChildView(0, 0, true, null, list);
        assertEquals("Food", text(child, R.id.tvName));
        assertEquals("note", text(child, R.id.tvDesc));
        assertEquals("50", text(child, R.id.tvAmount));
        return days;
    }

    @Test
    public void daysOfTheMonthWithTotals() {
        ExpandableListAdapter days = startOnDays(false);
        // Day 1 holds the income of 1000 and the expense of 200.
        assertEquals(2, days.getChildrenCount(1));
        // Income is 1000, expense is 200 + 50 = 250 and the balance is 1000 − 250 = 750.
        assertTotals("1,000", "250", "750");
    }

    @Test
    public void carryOverRowHoldsTheBalanceBeforeThePeriod() {
        ExpandableListAdapter days = startOnDays(true);
        // Carry-over adds a third row to day 1, the oldest day, at child index 2.
        assertEquals(3, days.getChildrenCount(1));
        View carry = days.getChildView(1, 2, true, null, null);
        assertEquals(app.getString(R.string.carry_over), text(carry, R.id.tvName));
        assertEquals("300", text(carry, R.id.tvAmount));
        // Income becomes 1000 + 300 = 1,300; the balance is 1300 − 250 = 1,050.
        assertTotals("1,300", "250", "1,050");
    }
}
