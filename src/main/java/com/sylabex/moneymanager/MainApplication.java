/*
 * Sets up process-wide state at startup. It opens the local database through the DaoMaster helper,
 * keeps one DaoSession and records the database file's path. It then installs a default font
 * through ViewPump with a Calligraphy interceptor and registers CrashLogger for uncaught
 * exceptions.
 */
package com.sylabex.moneymanager;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.dao.DaoMaster;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.util.CrashLogger;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import org.greenrobot.greendao.database.Database;

public class MainApplication extends Application {

    public static Context appContext;

    /**
     * replace strips spaces; "MoneyManager" has none, so the value is "MoneyManager-db".
     */
    public static String databaseName = "MoneyManager".replace(" ", "") + "-db";

    public static String copiedTransaction = null;

    public static boolean showAdOnBack = true;

    private DaoSession daoSession;

    private String databasePath = "";

    /**
     * Returns null until onCreate has built the session.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String resolveDatabasePath(Context context) {
        String absolutePath;
        // databasePath stays empty until onCreate fills it, so the fallback builds the parent of
        // the files directory plus /databases/ plus databaseName.
        if (databasePath.length() > 0)
            absolutePath = databasePath;
        else
            absolutePath = context.getFilesDir().getParent() + "/databases/" + databaseName;
        return absolutePath;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, databaseName);
        Database db = helper.getWritableDb();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            helper.getReadableDatabase().disableWriteAheadLogging();
        }
        daoSession = new DaoMaster(db).newSession();
        databasePath = helper.getReadableDatabase().getPath();
        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()));
        ViewPump.init(builder.build());
        // Sets the JVM-wide handler that is used for any thread with no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger());
    }
}
