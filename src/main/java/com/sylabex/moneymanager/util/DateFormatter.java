/*
 * Formats Date values into strings with fixed SimpleDateFormat patterns, or a pattern the caller
 * supplies, in the default locale. Each method builds a new formatter per call. If formatting
 * throws, for example on a null date, it prints the stack trace and returns an empty string.
 */
package com.sylabex.moneymanager.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatDate(Date date) {
        String result = "";
        // Two-digit day and month and a four-digit year, separated by dots.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try {
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        String result = "";
        // An invalid pattern throws IllegalArgumentException here, outside the try, so that error
        // reaches the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDayMonthYear(Date date) {
        String result = "";
        // LLL gives the stand-alone abbreviated month name in the default locale, between the
        // numeric day and year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd LLL yyyy");
        try {
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDateWithDayName(Date date) {
        String result = "";
        // EEEE appends the full weekday name after the space-separated numeric day, month and
        // year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy EEEE");
        try {
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatDayMonth(Date date) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM");
        try {
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
