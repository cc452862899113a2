/*
 * Static helpers that read the app's icon, label, package name and resources through the
 * application Context held in MainApplication.appContext. Every lookup goes through getAppContext,
 * so each method needs that field to be set before it is called. The icon and label lookups fetch
 * this package's ApplicationInfo from the PackageManager. A null at any step, or any exception,
 * makes them return null instead of throwing.
 */
package com.sylabex.moneymanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.sylabex.moneymanager.MainApplication;

public class AppInfo {
    public static Bitmap getAppIcon() {
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager == null) {
                return null;
            }
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return null;
            }
            // The icon is loaded as a Drawable and passed to DrawableConverter.toBitmap before
            // being returned.
            return DrawableConverter.toBitmap(applicationInfo.loadIcon(packageManager));
        } catch (Exception e) {
        }
        // Reached only after an exception was swallowed, so callers must handle a null icon or
        // label.
        return null;
    }

    public static String getAppLabel() {
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager == null) {
                return null;
            }
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo == null) {
                return null;
            }
            CharSequence nonLocalizedLabel = applicationInfo.loadLabel(packageManager);
            if (nonLocalizedLabel == null) {
                return null;
            }
            return nonLocalizedLabel.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public static String getShortPackageName() {
        // Keeps the text after the last dot, so "org.demo.tracker" gives "tracker". A name without
        // a dot is returned whole, because lastIndexOf gives -1 and substring starts at 0.
        return(getPackageName().substring(getPackageName().lastIndexOf(".") + 1));
    }

    public static PackageManager getPackageManager() {
        return(getAppContext().getPackageManager());
    }

    public static String getPackageName() {
        return(getAppContext().getPackageName());
    }

    public static Resources getResources() {
        return(getAppContext().getResources());
    }

    public static Context getAppContext() {
        return MainApplication.appContext;
    }
}
