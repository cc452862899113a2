package com.sylabex.moneymanager.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Reads the locale from the application resources, not from any activity.
     */
    public static Locale getCurrentLocale() {
        return AppInfo.getResources().getConfiguration().locale;
    }

    /**
     * cultureInfoName is used as a language code. This changes the JVM default locale and edits
     * the application Configuration object in place before applying it to the given context's
     * resources.
     */
    public static void setLocale(Context context, String cultureInfoName) {
        Locale locale = new Locale(cultureInfoName);
        Locale.setDefault(locale);
        Resources resources = AppInfo.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }
}
