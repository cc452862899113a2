/*
 * Uncaught-exception handler that writes the crashing thread's stack trace to a text file, then
 * hands the crash on to the default handler captured at construction. When no directory is given,
 * it uses a folder named after the short package name under external storage, but only if that
 * storage is writable. Otherwise logDirectory stays null and no file is written.
 */
package com.sylabex.moneymanager.util;

import android.os.Environment;

import java.io.File;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;

public class CrashLogger implements UncaughtExceptionHandler {

    private String logDirectory;
    private String tag;
    private UncaughtExceptionHandler defaultHandler;

    public CrashLogger() {
        this(null, null);
    }

    public CrashLogger(String logDirectory, String tag) {
        this.logDirectory = logDirectory;
        this.tag = tag;
        // Captured at construction, so the final delegation reaches whichever handler was the
        // default at that moment.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (this.logDirectory == null) {
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage.canWrite()) {
                String shortPackageName = AppInfo.getShortPackageName();
                File crashDir = new File(externalStorage, shortPackageName);
                crashDir.mkdirs(); // does nothing if directory already exists
                this.logDirectory = crashDir.getAbsolutePath();
            }
        }
    }

    @Override
    public void uncaughtException(final Thread th, final Throwable thrown) {
        // The name joins the LogFileNames prefix, an underscore, the short package name and
        // ".log.txt".
        String fileName =
                LogFileNames.prefix() + "_" +
                        AppInfo.getShortPackageName() + ".log.txt";
        if (logDirectory != null) {
            File report = new File(logDirectory + "/" + fileName);
            if (!report.exists()) {
                File reportDir = report.getParentFile();
                reportDir.mkdirs();
            }
            try {
                PrintStream ps = new PrintStream(report);
                thrown.printStackTrace(ps);
                ps.close();
            } catch (Exception e) {
            }
        }
        // Runs whether the log was written, skipped or failed, so the usual crash handling still
        // happens.
        defaultHandler.uncaughtException(th, thrown);
    }
}
