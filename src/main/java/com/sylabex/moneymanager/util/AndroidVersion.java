/*
 * Exposes the running device's Android API level as a static lookup.
 */
package com.sylabex.moneymanager.util;

public class AndroidVersion {
    public static int getSdkInt() {
        return (android.os.Build.VERSION.SDK_INT);
    }

}
