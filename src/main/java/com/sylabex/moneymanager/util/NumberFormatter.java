/*
 * Formats numeric strings as amounts with grouped thousands and two decimals. The decimals are
 * dropped when they are zero and AppState says not to show them.
 */
package com.sylabex.moneymanager.util;

import com.sylabex.moneymanager.model.AppState;

import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatAmount(String number) {
        String formatWithDecimal = formatDecimal(number);
        String endFormat = formatWithDecimal.substring(formatWithDecimal.length() - 2);
        // Drop a zero fraction part together with its separator
        if (endFormat.equalsIgnoreCase("00") && !AppState.isShowDecimals()) {
            // Strips the last three characters, so "1,500.00" becomes "1,500".
            return formatWithDecimal.replace(formatWithDecimal.substring(formatWithDecimal.length() - 3), "");
        }
        return formatWithDecimal;
    }

    public static String formatDecimal(String number) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        // Text that is not a number makes parseDouble throw NumberFormatException to the caller.
        double parseAmount = Double.parseDouble(number);
        return formatter.format(parseAmount);
    }
}
