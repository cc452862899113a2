package com.sylabex.moneymanager.model;

import java.util.Calendar;

/**
 * App-wide settings, loaded from the preferences by MainPresenter and changed by the settings
 * screens. firstDayOfMonthIndex is the 0-based first day of the month, firstDayOfWeekIndex the
 * index into weekDays of the first day of the week, firstMonthOfYearIndex the first month of the
 * year; currency is held as "country:currency name:symbol".
 */
public class AppState {

    /** Calendar.DAY_OF_WEEK values in the order of the settings' day names, Sunday first. */
    public static final int[] weekDays = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};

    private static int firstDayOfMonthIndex;
    private static int firstDayOfWeekIndex;
    private static int firstMonthOfYearIndex;
    private static boolean carryOver;
    private static boolean showCurrencySymbol = true;
    private static boolean showDecimals;
    private static String currency;

    public static int getFirstDayOfMonthIndex() {
        return firstDayOfMonthIndex;
    }

    public static void setFirstDayOfMonthIndex(int firstDayOfMonthIndex) {
        AppState.firstDayOfMonthIndex = firstDayOfMonthIndex;
    }

    public static int getFirstDayOfWeekIndex() {
        return firstDayOfWeekIndex;
    }

    public static void setFirstDayOfWeekIndex(int firstDayOfWeekIndex) {
        AppState.firstDayOfWeekIndex = firstDayOfWeekIndex;
    }

    public static int getFirstMonthOfYearIndex() {
        return firstMonthOfYearIndex;
    }

    public static void setFirstMonthOfYearIndex(int firstMonthOfYearIndex) {
        AppState.firstMonthOfYearIndex = firstMonthOfYearIndex;
    }

    public static boolean isCarryOver() {
        return carryOver;
    }

    public static void setCarryOver(boolean carryOver) {
        AppState.carryOver = carryOver;
    }

    public static void setShowCurrencySymbol(boolean showCurrencySymbol) {
        AppState.showCurrencySymbol = showCurrencySymbol;
    }

    public static boolean isShowDecimals() {
        return showDecimals;
    }

    public static void setShowDecimals(boolean showDecimals) {
        AppState.showDecimals = showDecimals;
    }

    public static String getCurrency() {
        return currency;
    }

    public static void setCurrency(String currency) {
        AppState.currency = currency;
    }

    /** The currency symbol, the third part of currency. */
    public static String getCurrencySymbol() {
        return currency == null ? "" : currency.split(":")[2];
    }

    /** The currency symbol while it is to be shown, else "". */
    public static String getCurrencySymbolIfShown() {
        return showCurrencySymbol ? getCurrencySymbol() : "";
    }
}
