package com.sylabex.moneymanager.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of the crash log files.
 */
public class LogFileNames {
    /**
     * The time of the crash, e.g. "2024-03-05_14-07-09", so every crash gets a file of its own.
     */
    public static String prefix() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
    }
}
