/*
 * Supplies the home pages by position: daily, weekly, a monthly overview and the yearly fragment,
 * with any other position falling back to daily. getItem creates a new fragment on each call, and
 * TITLES sets the page count.
 */
package com.sylabex.moneymanager.feature.main;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.sylabex.moneymanager.daily.DailyFragment;
import com.sylabex.moneymanager.weekly.WeeklyFragment;
import com.sylabex.moneymanager.yearly.YearlyFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from this array's length. MainActivity loops over it with its own
     * four-entry title array, so the two must stay the same size.
     */
    public static String[] TITLES = {"Daily", "Weekly", "Monthly", "Custom"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        if (position == 0) {
            return DailyFragment.newInstance();
        } else if (position == 1) {
            return WeeklyFragment.newInstance();
        } else if (position == 2) {
            return com.sylabex.moneymanager.overview.MonthlyFragment.newInstance();
        } else if (position == 3) {
            return YearlyFragment.newInstance();
        } else {
            return DailyFragment.newInstance();
        }
    }
}
