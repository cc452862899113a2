package com.sylabex.moneymanager.model;

import java.util.Calendar;

/**
 * App-wide settings, loaded from the preferences by MainPresenter and changed by the settings
 * screens. The names are historical: selectedYear is the 0-based first day of the month,
 * selectedMonth the index into weekDays of the first day of the week, selectedDay the first month
 * of the year; locked is carry-over on, ready "show currency symbol", syncing "show decimals", info
 * the currency as "country:currency name:symbol".
 */
public class AppState {

    /** Calendar.DAY_OF_WEEK values in the order of the settings' day names, Sunday first. */
    public static final int[] weekDays = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};

    private static int selectedYear;
    private static int selectedMonth;
    private static int selectedDay;
    private static boolean locked;
    private static boolean ready = true;
    private static boolean syncing;
    private static String info;

    public static int getSelectedYear() {
        return selectedYear;
    }

    public static void setSelectedYear(int selectedYear) {
        AppState.selectedYear = selectedYear;
    }

    public static int getSelectedMonth() {
        return selectedMonth;
    }

    public static void setSelectedMonth(int selectedMonth) {
        AppState.selectedMonth = selectedMonth;
    }

    /** Same value as getSelectedMonth(). */
    public static int getWeekStartIndex() {
        return selectedMonth;
    }

    public static int getSelectedDay() {
        return selectedDay;
    }

    public static void setSelectedDay(int selectedDay) {
        AppState.selectedDay = selectedDay;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean locked) {
        AppState.locked = locked;
    }

    /** Same as setLocked. */
    public static void setInfo(boolean carryOver) {
        setLocked(carryOver);
    }

    public static void setReady(boolean ready) {
        AppState.ready = ready;
    }

    public static boolean isSyncing() {
        return syncing;
    }

    public static void setSyncing(boolean syncing) {
        AppState.syncing = syncing;
    }

    public static String getInfo() {
        return info;
    }

    public static void setInfo(String info) {
        AppState.info = info;
    }

    /** The currency symbol, the third part of info. */
    public static String getNameCurrency() {
        return info == null ? "" : info.split(":")[2];
    }

    /** The currency symbol while it is to be shown, else "". */
    public static String getNameIfReady() {
        return ready ? getNameCurrency() : "";
    }
}
