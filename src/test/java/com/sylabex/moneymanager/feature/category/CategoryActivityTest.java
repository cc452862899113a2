/*
 * Tests CategoryActivity against the app's DaoSession, seeded with Transport and Food as expenses
 * and Salary as income. setUp opens the activity through CategoryActivity.start and a plain host,
 * so the activity is built from the same intent that start makes. The helpers lay out the list,
 * fill and confirm the latest AlertDialog, and reload categories past the session's cache. The
 * tests cover the per-type list, adding, renaming, and deleting together with the category's
 * transactions.
 */
package com.sylabex.moneymanager.feature.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private DaoSession db;
    private long food, salary;
    private CategoryActivity a;

    @Before
    public void setUp() {
        // AsyncTask work runs inline, so each idle() leaves the list and the database updated.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        db = ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        // Transport is inserted before Food. insert returns the new row id, which is kept for Food
        // and Salary to load or link to later.
        db.getCategoryDao().insert(new Category(null, "Transport", 0));
        food = db.getCategoryDao().insert(new Category(null, "Food", 0));
        salary = db.getCategoryDao().insert(new Category(null, "Salary", 1));
        // The plain host activity only records the intent that CategoryActivity.start sends; that
        // intent is then used to build the real screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CategoryActivity.start(host);
        a = Robolectric.buildActivity(CategoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView rv = a.findViewById(R.id.rvList);
        // A measure spec of 0 means UNSPECIFIED in both directions. The layout at 1000×2000 then
        // creates the view holders that clickRow looks up.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static String name(RecyclerView rv, int i) {
        return ((CategoryAdapter) rv.getAdapter()).getItem(i).getName();
    }

    private List<Category> categories() {
        // clear() empties the session's entity cache, so loadAll reads the rows from the database
        // rather than returning cached objects.
        db.clear();
        return db.getCategoryDao().loadAll();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The name is typed into the dialog's field and the positive button is clicked; idling lets
     * the save finish.
     */
    private static void save(AlertDialog d, String name) {
        ((EditText) d.findViewById(R.id.etNama)).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void clickRow(int position, int id) {
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsCategoriesByType() {
        RecyclerView rv = list();
        // The expense list comes first and shows Food before Transport, even though Transport was
        // inserted first.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Food", name(rv, 0));
        assertEquals("Transport", name(rv, 1));
        a.findViewById(R.id.btnIncome).performClick();
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Salary", name(rv, 0));
    }

    @Test
    public void addRefusesEmptyNameThenSavesInChosenType() {
        a.findViewById(R.id.btAdd).performClick();
        idle();
        // Saving an empty name stores nothing, so the three categories from setUp remain.
        save(dialog(), "");
        assertEquals(3, categories().size());
        a.findViewById(R.id.btAdd).performClick();
        idle();
        AlertDialog d = dialog();
        ((android.widget.RadioGroup) d.findViewById(R.id.rgType)).check(R.id.rIncome);
        save(d, "bonus");
        // Index 3 is the new row, after the three from setUp.
        Category c = categories().get(3);
        // The typed "bonus" is stored as "Bonus", with its first letter upper-cased, and with the
        // income type chosen on the radio group.
        assertEquals("Bonus", c.getName());
        assertEquals(1, c.getType());
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void renameUpdatesRow() {
        // Row 0 is Food, the first expense row.
        clickRow(0, R.id.ibEdit);
        AlertDialog d = dialog();
        assertEquals("Food", ((EditText) d.findViewById(R.id.etNama)).getText().toString());
        save(d, "Meals");
        assertEquals("Meals", db.getCategoryDao().load(food).getName());
        assertEquals("Meals", name(list(), 0));
    }

    @Test
    public void deleteRemovesCategoryAndItsTransactions() {
        // Two transactions belong to Food and one to Salary, so the delete must remove exactly
        // two.
        db.getTransactionDao().insert(new Transaction(null, "10", "a", 0, new Date(), food));
        db.getTransactionDao().insert(new Transaction(null, "20", "b", 0, new Date(), food));
        db.getTransactionDao().insert(new Transaction(null, "30", "c", 1, new Date(), salary));
        clickRow(0, R.id.ibDelete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The cache is dropped so the loads below see what the delete left in the database.
        db.clear();
        assertNull(db.getCategoryDao().load(food));
        List<Transaction> left = db.getTransactionDao().loadAll();
        assertEquals(1, left.size());
        // Only Salary's transaction remains; its boxed category id is unboxed for the compare.
        assertEquals(salary, (long) left.get(0).getCategoryId());
        assertEquals(1, list().getAdapter().getItemCount());
    }
}
