package com.sylabex.moneymanager.feature.main;

import b.k.a.B;
import b.k.a.o;

import com.sylabex.moneymanager.daily.DailyFragment;
import com.sylabex.moneymanager.ui.home.monthly.MonthlyFragment;
import com.sylabex.moneymanager.ui.home.weekly.WeeklyFragment;
import com.sylabex.moneymanager.yearly.YearlyFragment;

public class MainPagerAdapter extends B {

    /**
     * The length sets the page count, MainActivity's tab loop and the offscreen limit. The visible
     * tab labels come from MainActivity's string resources.
     */
    public static String[] TITLES = {"Daily", "Weekly", "Monthly", "Custom"};

    public MainPagerAdapter(o fm) {
        super(fm);
    }

    @Override
    public int a() {
        return TITLES.length;
    }

    @Override
    public CharSequence a(int position) {
        return TITLES[position];
    }

    @Override
    public b.k.a.h_2 c(int position) {
        if (position == 0) {
            return DailyFragment.newInstance();
        } else if (position == 1) {
            return WeeklyFragment.newInstance();
        } else if (position == 2) {
            return MonthlyFragment.newInstance();
        } else if (position == 3) {
            // The last page is served by YearlyFragment even though TITLES names it "Custom".
            return YearlyFragment.newInstance();
        } else {
            // Any position outside 0 to 3 falls back to the daily page.
            return DailyFragment.newInstance();
        }
    }
}
