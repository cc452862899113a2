/*
 * Holds one process-wide mutable string, shared between classes through a static field.
 */
package com.sylabex.moneymanager.util;

public class GlobalState {
    public static String selectedDay = "";
}
