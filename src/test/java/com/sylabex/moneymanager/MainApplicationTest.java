/*
 * Checks that the Robolectric application starts fully wired: the static context points at it, the
 * database file exists and a CrashLogger is the default uncaught-exception handler. It then stores
 * three transactions through the app's own DaoSession and reads them back twice. The first read is
 * through DailyPresenter's sums and the second is a direct DAO query, so both go through the same
 * session and see the same rows.
 */
package com.sylabex.moneymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sylabex.moneymanager.daily.DailyPresenter;
import com.sylabex.moneymanager.dao.TransactionDao;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void processStartOpensDatabaseAndSavedTransactionsComeBack() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, MainApplication.appContext);
        assertTrue(new File(app.resolveDatabasePath(app)).exists());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.sylabex.moneymanager.util.CrashLogger);

        TransactionDao dao = app.getDaoSession().getTransactionDao();
        // A fixed instant, so the ±1 second window built below is the same on every run.
        Date day = new Date(1_700_000_000_000L);
        dao.insert(new Transaction(null, "1500.5", "lunch", 0, day, 1L));
        // 86_400_000 ms is one day, and the L literal keeps the product in long: 40 days is
        // 3,456,000,000 ms, which would overflow an int. This row falls far outside the window and
        // must not be counted.
        dao.insert(new Transaction(null, "99", "bus", 0, new Date(day.getTime() + 86_400_000L * 40), 1L));
        dao.insert(new Transaction(null, "7000", "salary", 1, day, 2L));

        // The presenter gets a null view and the test calls only init and sumByType on it.
        DailyPresenter presenter = new DailyPresenter(null);
        presenter.init(app);
        Date from = new Date(day.getTime() - 1000), to = new Date(day.getTime() + 1000);
        // The window from day − 1 s to day + 1 s holds lunch and salary but not bus. Type 0
        // therefore sums to 1500.5 from the string amount, and type 1 sums to 7000.
        assertEquals(1500.5, presenter.sumByType(0, from, to), 0.001);
        assertEquals(7000, presenter.sumByType(1, from, to), 0.001);

        // Ordering by Type ascending puts lunch (type 0) before salary (type 1). The amount is
        // kept as the string "7000", not a number.
        List<Transaction> found = dao.queryBuilder()
                .where(TransactionDao.Properties.Date.ge(from.getTime()), TransactionDao.Properties.Date.le(to.getTime()))
                .orderAsc(TransactionDao.Properties.Type).list();
        assertEquals(2, found.size());
        assertEquals("lunch", found.get(0).getDescription());
        assertEquals("7000", found.get(1).getAmount());
    }
}
