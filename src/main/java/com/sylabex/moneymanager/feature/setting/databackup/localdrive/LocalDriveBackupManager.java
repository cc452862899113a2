/*
 * Copies the database file into a MoneyManager folder on shared external storage, or in the app's
 * external files folder when shared storage isn't writable. It also copies a chosen file from that
 * folder back over the database. Success goes to LocalDriveView through onBackupCreated or
 * onRestoreSuccess, and an exception to showMessage. The last local backup time is kept in
 * preferences.
 */
package com.sylabex.moneymanager.feature.setting.databackup.localdrive;

import android.content.Context;
import android.os.Environment;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.PreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

/**
 * Copies the database file to and from a MoneyManager folder on device storage. databasePath is set
 * in init.
 */
public class LocalDriveBackupManager implements ContextAware {
    private LocalDriveView view;
    private Context context;
    private String databasePath = "";
    private PreferencesManager preferences;

    public LocalDriveBackupManager(LocalDriveView view) {
        this.view = view;
    }

    public String getLastBackup() {
        return preferences.getStringOrNull("lastbackup_localdrive");
    }

    public void init(Context context) {
        this.context = context;
        preferences = new PreferencesManager(context);
        databasePath = ((MainApplication) context.getApplicationContext()).resolveDatabasePath(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void restore(String fileName) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (!sd.canWrite()) {
                sd = context.getExternalFilesDir(null);
            }
            String sourcePath = sd + "/MoneyManager/" + fileName;

            File sourceFile = new File(sourcePath);
            File destinationFile = new File(databasePath);
            // A missing source file produces neither a success callback nor a message.
            if (sourceFile.exists()) {
                try (FileChannel src = new FileInputStream(sourceFile).getChannel();
                     FileChannel dst = new FileOutputStream(destinationFile).getChannel()) {
                    // transferFrom copies src.size() bytes from position 0 into a destination
                    // FileOutputStream has already truncated, so the database becomes an exact
                    // copy.
                    dst.transferFrom(src, 0, src.size());
                }
                view.onRestoreSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.showMessage("Restore data failure");
        }
    }

    public void backup(Date date) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (!sd.canWrite()) {
                sd = context.getExternalFilesDir(null);
            }

            String dateStr = DateFormatter.formatDateWithPattern(date, "dd-MM-yyyy-HHmmss");

            // Example: MM(dd-MM-yyyy-HHmmss), with no extension; two backups in the same second
            // share a name, and the later overwrites the earlier.
            String destinationPath = sd + "/MoneyManager/MM" + "(" + dateStr + ")";
            File currentDB = new File(databasePath);
            File backupDB = new File(destinationPath);

            // With no database file there is nothing to copy, and the view gets no callback.
            if (!currentDB.exists())
                return;

            File moneymanagerFolder = new File(sd + "/MoneyManager");
            if (!moneymanagerFolder.exists()) {
                moneymanagerFolder.mkdirs();
            }

            try (FileChannel src = new FileInputStream(currentDB).getChannel();
                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
            view.onBackupCreated(backupDB);
        } catch (Exception e) {
            e.printStackTrace();
            view.showMessage("Backup data failure");
        }
    }

    public void saveLastBackup(String date) {
        preferences.putString("lastbackup_localdrive", date);
    }
}
