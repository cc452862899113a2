/*
 * Shared setup and helpers for tests of MainActivity's pager pages. Before each test it runs
 * AsyncTask work inline, pins English in both the preference and the locale, grants storage
 * permissions, and seeds categories 1 (Food, expense) and 2 (Salary, income). A subclass inserts
 * rows with tx, calls start to build the activity, then reads pages, list rows and the header
 * totals. Rows must be inserted before start, because start builds the activity.
 */
package com.sylabex.moneymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.PreferencesManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.Date;

/** Shared steps of the pager-page tests: data through the app's DaoSession, MainActivity, pages. */
public abstract class PageTestBase {
    protected MainApplication app;
    protected MainActivity activity;

    @Before
    public void setUpPages() {
        // Runnable::run makes AsyncTask bodies run on the calling thread, so their results are in
        // place once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // English is set in the stored preference and in the locale so labels and grouping such as
        // "1,000" match the assertions.
        new PreferencesManager(app).putString(".lang", "en");
        LocaleHelper.setLocale(app, "en");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fixed ids 1 and 2 are the ones tx picks from the transaction type.
        app.getDaoSession().getCategoryDao().insert(new Category(1L, "Food", 0));
        app.getDaoSession().getCategoryDao().insert(new Category(2L, "Salary", 1));
    }

    protected static Date date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // m is Calendar's zero-based month, and the time is set to noon. The default lenient
        // Calendar rolls a month of −1 to December of the year before, as DailyPageTest relies on
        // in January.
        c.set(y, m, d, 12, 0, 0);
        return c.getTime();
    }

    /** type 0 = expense (Food), 1 = income (Salary). */
    protected void tx(Date date, int type, String amount) {
        app.getDaoSession().getTransactionDao().insert(
                new Transaction(null, amount, "note", type, date, type == 0 ? 1L : 2L));
    }

    protected void start() {
        // setup() takes the activity through create, start and resume. Idling then runs the work
        // it posted to the main looper.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main calendar and turns to a page, as the drill-down clicks do. */
    protected void show(int page, int y, int m, int d) {
        // Only year, month and day are set, so the current time of day stays.
        Calendar c = Calendar.getInstance();
        c.set(y, m, d);
        activity.setCalendar(c);
        activity.selectPage(page);
        idle();
    }

    protected int currentPage() {
        return ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem();
    }

    protected View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Failing with the type's name makes a missing page show up as a readable test failure
        // rather than a null.
        throw new AssertionError("no page " + type);
    }

    /** The laid-out row views of a page's list, in screen order. */
    protected View row(Class<? extends Fragment> type, int i) {
        RecyclerView rv = page(type).findViewById(R.id.rvTrasaction);
        // The RecyclerView is measured and laid out at a fixed 1080×5000 px. Without this it has
        // no view holders, and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    protected int rows(Class<? extends Fragment> type) {
        return ((RecyclerView) page(type).findViewById(R.id.rvTrasaction)).getAdapter().getItemCount();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The income / expense / balance header of the main screen. */
    protected void assertTotals(String income, String expense, String balance) {
        // The decor view holds the whole window, so the header is found whichever page is shown.
        assertEquals(income, text(activity.getWindow().getDecorView(), R.id.tvIncome));
        assertEquals(expense, text(activity.getWindow().getDecorView(), R.id.tvExpense));
        assertEquals(balance, text(activity.getWindow().getDecorView(), R.id.tvBalance));
    }
}
