/*
 * Robolectric tests of SettingActivity and the screens it leads to. Each change is checked in four
 * places: the default shared preferences, the static AppState, the label on a freshly built
 * settings screen, and a screen that reads the value, such as the main screen's totals, the weekly
 * presenter or the daily list header. setUp resets the AppState fields the tests change and fixes
 * the language to "en", so string lookups are predictable. next() follows an activity start by
 * building the expected class with the very intent that was started. Dialog helpers act on
 * whichever dialog Robolectric saw last, so every one is called right after the click that opens
 * its dialog.
 */
package com.sylabex.moneymanager.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.FileProviderRoots;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.feature.setting.carryover.CarryOverActivity;
import com.sylabex.moneymanager.feature.setting.currencyformat.CurrencyFormatActivity;
import com.sylabex.moneymanager.feature.setting.currencyformat.currency.CurrencyActivity;
import com.sylabex.moneymanager.feature.setting.newest.SettingActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/** The settings screen and the screens that read its values. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    private MainApplication app;

    @Before
    public void setUp() throws Exception {
        FileProviderRoots.forget();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState.setFirstDayOfMonthIndex(0); // AppState is static: reset what the tests change
        AppState.setFirstDayOfWeekIndex(0);
        AppState.setCarryOver(false);
        AppState.setShowCurrencySymbol(true);
        AppState.setShowDecimals(false);
        AppState.setCurrency("United States:United States dollar:$");
        // The language test removes this key to get the splash screen's default, and every other
        // test relies on English strings.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(".lang", "en").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The language test switches the app to Spanish; restoring the default locale keeps that
        // from reaching later tests.
        Locale.setDefault(Locale.US);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Confirmation dialogs put their message in txtContent, so this reads the message of the last
     * dialog shown.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString();
    }

    /** Picks an entry of the latest list dialog and presses one of its buttons. */
    static void choose(int index, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (index >= 0) {
            // A negative index skips the list click, for confirmation dialogs that only need a
            // button press.
            d.getListView().performItemClick(null, index, index);
        }
        d.getButton(button).performClick();
        idle();
    }

    private SettingActivity settings() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return a;
    }

    private MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new activity is built from the captured intent, so any extras the caller set reach
        // it.
        Activity a = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return a;
    }

    private void income(double amount, Calendar day) {
        // The amount is stored as the text of a double, so 100 is stored as "100.0". Every such
        // row is an income (type 1) under category id 1.
        app.getDaoSession().getTransactionDao().insert(new Transaction(null, "" + amount, "", 1, day.getTime(), 1L));
    }

    private String pref(String key) {
        // String.valueOf turns a missing key into "null" and stored numbers into text, so one
        // string comparison covers all keys.
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(app).getAll().get(key));
    }

    @Test
    public void firstDayOfMonthMovesTheDailyPeriod() {
        SettingActivity s = settings();
        click(s, R.id.llSetFirstDayMonth);
        // Index 14 is the 15th, as the label check below shows.
        choose(14, DialogInterface.BUTTON_POSITIVE);
        assertEquals("14", pref("first_day_of_month"));
        assertEquals(14, AppState.getFirstDayOfMonthIndex());
        assertEquals("15th", text(s, R.id.tvfirstDayOfMonth));

        // The period starts on the 15th: income of the 15th counts, that of the 14th before it not.
        Calendar start = Calendar.getInstance();
        // If today is before the 15th, the current period began on the 15th of last month.
        // Example: on 10 March the period starts 15 February, and the 7 on 14 February falls
        // before it.
        if (start.get(Calendar.DAY_OF_MONTH) < 15) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DAY_OF_MONTH, 15);
        // Noon keeps the row inside its day.
        start.set(Calendar.HOUR_OF_DAY, 12);
        income(100, start);
        start.add(Calendar.DAY_OF_MONTH, -1);
        income(7, start);
        // Only the 100 on the 15th counts toward the income of the current period.
        assertEquals("100", text(main(), R.id.tvIncome));
    }

    @Test
    public void firstDayOfWeekIsStoredAndShown() {
        SettingActivity s = settings();
        click(s, R.id.llSetFirstDayWeek);
        choose(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", pref("first_day_of_week"));
        // weekDays maps the stored index to a Calendar day constant, so index 1 must map to
        // MONDAY.
        assertEquals(Calendar.MONDAY, AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
        assertEquals("Monday", text(s, R.id.tvfirstDayOfWeek));
        // The weekly page's weeks now start on Mondays.
        Calendar week = Calendar.getInstance();
        // The presenter built without a view must now return a week start that falls on a Monday.
        week.setTime(new com.sylabex.moneymanager.weekly.WeeklyPresenter(null).getWeekStart(2026, Calendar.DECEMBER, 1));
        assertEquals(Calendar.MONDAY, week.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void firstMonthOfYearIsStoredAndShown() {
        SettingActivity s = settings();
        click(s, R.id.llSetFirstMonthOfYear);
        choose(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", pref("first_month_of_year"));
        assertEquals(2, AppState.getFirstMonthOfYearIndex());
        // A newly built settings screen must read the stored month index back and show March.
        assertEquals("March", text(settings(), R.id.tvFirstMonthOfYear));
    }

    @Test
    public void chosenCurrencyShowsInSettingsAndTheDailyList() {
        SettingActivity s = settings();
        click(s, R.id.llSetCurrency);
        CurrencyFormatActivity format = (CurrencyFormatActivity) next(s, CurrencyFormatActivity.class);
        click(format, R.id.btChange);
        CurrencyActivity list = (CurrencyActivity) next(format, CurrencyActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvCurrency);
        rv.measure(0, 0);
        // The tall bounds ensure position 3 is laid out, so findViewHolderForAdapterPosition(3)
        // returns a holder.
        rv.layout(0, 0, 1000, 5000);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(list, R.id.ibSave);
        // The currency is stored as country, name and symbol separated by colons.
        assertEquals("Indonesia:Indonesian rupiah:Rp", pref("currency"));
        assertEquals("Rp", AppState.getCurrencySymbolIfShown());
        assertEquals(app.getString(R.string.data_successfully_saved), dialogText());
        assertEquals("Indonesian rupiah(Rp)", text(Robolectric.buildActivity(CurrencyFormatActivity.class).setup().get(), R.id.tvCurrency));
        assertEquals("Indonesian rupiah(Rp)", text(settings(), R.id.tvCurrency));
        // The daily list shows a group only when a transaction exists, so one income is added
        // before its header is read.
        income(100, Calendar.getInstance());
        assertEquals("Rp", dailyHeaderCurrency(main()));
    }

    private static String dailyHeaderCurrency(MainActivity m) {
        android.widget.ExpandableListView el = m.findViewById(R.id.elTransaction);
        // The first group's view is built straight from the adapter, without a layout pass.
        android.view.View header = el.getExpandableListAdapter().getGroupView(0, true, null, el);
        return ((TextView) header.findViewById(R.id.tvCurrencyIncome)).getText().toString();
    }

    @Test
    public void symbolAndDecimalFlagsChangeTheTotals() {
        CurrencyFormatActivity f = Robolectric.buildActivity(CurrencyFormatActivity.class).setup().get();
        // Each click flips its box: setUp turned the symbol on and decimals off, so saving stores
        // false and true.
        f.findViewById(R.id.cbShowCurrency).performClick();
        f.findViewById(R.id.cbShowDecimal).performClick();
        click(f, R.id.btSave);
        assertEquals("false", pref("isShowCurrency"));
        assertEquals("true", pref("isShowDecimal"));
        assertEquals(app.getString(R.string.data_successfully_saved), dialogText());

        income(100, Calendar.getInstance());
        MainActivity m = main();
        // With decimals shown and the symbol hidden, 100 reads "100.00" and the header shows no
        // currency.
        assertEquals("100.00", text(m, R.id.tvIncome));
        assertEquals("", dailyHeaderCurrency(m));
    }

    @Test
    public void languageChangeRestartsInTheNewLanguage() {
        // A first start: no language chosen yet, so the splash screen applies the default "in".
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(".lang").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        SettingActivity s = settings();
        assertEquals("Indonesia", text(s, R.id.tvLanguage));
        click(s, R.id.llSetLanguage);
        // Index 2 of the language list is expected to store "es".
        choose(2, DialogInterface.BUTTON_POSITIVE);
        assertEquals("es", pref(".lang"));
        // The change restarts from the splash screen; building it applies Spanish before the main
        // screen is created.
        next(s, SplashActivity.class);
        MainActivity m = main();
        com.google.android.material.tabs.TabLayout tabs = m.findViewById(R.id.tlHome);
        assertEquals("Diario", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Ajustes", app.getString(R.string.setting));
    }

    @Test
    public void carryOverAddsTheEarlierBalanceToTheDailyPage() {
        SettingActivity s = settings();
        click(s, R.id.llCarryOver);
        CarryOverActivity c = (CarryOverActivity) next(s, CarryOverActivity.class);
        // Clicking the switch turns carry-over on before saving.
        c.findViewById(R.id.sCarryOver).performClick();
        click(c, R.id.btSave);
        assertEquals("true", pref("isCarryOver"));
        assertTrue(AppState.isCarryOver());
        assertEquals(app.getString(R.string.carry_over_successfully_activated), dialogText());
        assertEquals(app.getString(R.string.active), text(settings(), R.id.tvCarryOver));

        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -3);
        income(50, earlier);
        income(100, Calendar.getInstance());
        // With carry-over on, the 50 earned three months ago adds to today's 100, giving 150.
        assertEquals("150", text(main(), R.id.tvIncome));
    }

    private void fillData() {
        app.getDaoSession().getCategoryDao().insert(new Category(null, "Food", 0));
        income(10, Calendar.getInstance());
        // A stored PIN shows whether a reset keeps or wipes preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pin", "123456").commit();
    }

    @Test
    public void clearDataEmptiesDatabaseAndSettings() {
        fillData();
        SettingActivity s = settings();
        click(s, R.id.llClearData);
        // The clear-data confirmation has no list, hence index −1.
        choose(-1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app.getDaoSession().getTransactionDao().count());
        assertEquals(0, app.getDaoSession().getCategoryDao().count());
        // Clearing data removes the PIN key, so pref() returns "null".
        assertEquals("null", pref("pin"));
        assertEquals("United States:United States dollar:$", AppState.getCurrency());
        assertEquals(app.getString(R.string.clear_data_is_successful), dialogText());
    }

    @Test
    public void resetContentOnlyKeepsSettings() {
        fillData();
        SettingActivity s = settings();
        click(s, R.id.llResetContentOnly);
        choose(-1, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, app.getDaoSession().getTransactionDao().count());
        assertEquals(0, app.getDaoSession().getCategoryDao().count());
        // A content-only reset empties both tables but keeps the PIN, and it sets isFirstOpen to
        // "true".
        assertEquals("123456", pref("pin"));
        assertEquals("true", pref("isFirstOpen"));
    }

    @Test
    public void databaseCopyIsSharedThroughTheFileProvider() {
        SettingActivity s = settings();
        click(s, R.id.llExportEmail);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.chad.mymoneydiary.fileprovider", uri.getAuthority());
        // The shared copy lies under the MoneyManager folder of external storage, named by the
        // URI's last path segment.
        File copy = new File(Environment.getExternalStorageDirectory(), "MoneyManager/" + uri.getLastPathSegment());
        // Equal lengths show that the whole database file was copied.
        assertEquals(new File(app.resolveDatabasePath(app)).length(), copy.length());
    }

    @Test
    public void versionAndAppNameAreShown() {
        SettingActivity s = settings();
        assertEquals("Version 0.2.4", text(s, R.id.tvVersion));
        assertEquals("Money Manager", text(s, R.id.tvAppName));
    }
}
