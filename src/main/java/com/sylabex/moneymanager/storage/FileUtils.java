/*
 * Builds a File named fileName inside a MoneyManager folder, placed under the external storage
 * root when it is writable and otherwise under the app's external files directory, creating the
 * folder if absent.
 */
package com.sylabex.moneymanager.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File getFileInAppFolder(Context context, String fileName) {
        File root = Environment.getExternalStorageDirectory();

        if (!root.canWrite())
            root = context.getExternalFilesDir(null);

        File appFolder = new File(root + "/MoneyManager");

        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        return new File(appFolder.getAbsolutePath(), fileName);
    }
}
