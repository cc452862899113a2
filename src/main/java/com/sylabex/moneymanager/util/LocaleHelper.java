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
     * languageCode is a bare language code, e.g. "en". This changes the JVM default locale and edits
     * the application Configuration object in place before applying it to the given context's
     * resources.
     */
    public static void setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = AppInfo.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }
}
