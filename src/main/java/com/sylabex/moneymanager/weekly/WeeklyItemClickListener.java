/*
 * Handles a week-row click by moving MainActivity's calendar to the first day of its selected
 * month and switching to page 0; the clicked position is not used.
 */
package com.sylabex.moneymanager.weekly;

import android.app.Activity;
import android.view.View;

import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.feature.main.MainActivity;

import java.util.Calendar;

class WeeklyItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final WeeklyFragment fragment;

    WeeklyItemClickListener(WeeklyFragment weeklyFragment) {
        this.fragment = weeklyFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Activity activity = this.fragment.getActivity();
        if (activity instanceof MainActivity) {
            Calendar newDate = Calendar.getInstance();
            MainActivity mainActivity = (MainActivity) activity;
            // Day 1 of the selected month; the time of day stays that of the click, taken from
            // Calendar.getInstance.
            newDate.set(mainActivity.getCalendar().get(Calendar.YEAR),
                    mainActivity.getCalendar().get(Calendar.MONTH), 1);
            mainActivity.setCalendar(newDate);
            mainActivity.selectPage(0);
        }
    }
}
