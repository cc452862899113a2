/*
 * Exercises ListAccountActivity and AddAccountActivity without storing any data first. The list
 * test checks the group layout and that its menu button records an intent for AddAccountActivity.
 * The add test checks that the group spinner mirrors the group_account string array, that the
 * calculator button shows a dialog tagged "calc_dialog", and that a value handed back by
 * onValueEntered is written to the amount field with grouping.
 */
package com.sylabex.moneymanager.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.feature.account.add.AddAccountActivity;
import com.sylabex.moneymanager.feature.account.list.ListAccountActivity;
import com.sylabex.moneymanager.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void listShowsAccountGroupsAndItsButtonOpensAddAccount() {
        ListAccountActivity activity = Robolectric.buildActivity(ListAccountActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elList);
        // Nothing is inserted, so these counts are what the list shows with no saved data.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(true, list.isGroupExpanded(2));
        // The group header view is a TextView itself, so it is cast directly.
        assertEquals("Cash 0", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)).getText().toString());

        activity.findViewById(R.id.fabMenu).performClick();
        // The shadow only records the started intent; no AddAccountActivity is actually launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void addAccountOffersTheGroupsAndTakesTheAmountFromTheCalculator() {
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        Spinner groups = activity.findViewById(R.id.spGroup);
        String[] names = activity.getResources().getStringArray(R.array.group_account);
        // There is one spinner entry per string in group_account, and each item is a Category
        // whose name is the string at the same index.
        assertEquals(names.length, groups.getAdapter().getCount());
        assertEquals(names[1], ((Category) groups.getAdapter().getItem(1)).getName());

        activity.findViewById(R.id.ibCalc).performClick();
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("calc_dialog"));

        // The callback is called directly, as the calculator would call it. 1234.5 is shown with
        // grouping as "1,234.5".
        activity.onValueEntered(0, new BigDecimal("1234.5"));
        assertEquals("1,234.5", ((EditText) activity.findViewById(R.id.etAmount)).getText().toString());
    }
}
