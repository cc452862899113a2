/*
 * Exercises the transaction form InputActivity through the same entry point the app uses, with
 * three categories seeded in a fresh greenDAO session for each test. Each test opens the form,
 * fills the amount and note, taps views and idles the main looper so the clicks' work finishes. It
 * then reads the stored rows or the result handed back to the caller. Other tests cover editing,
 * deleting, copy and paste, the calculator dialog, the date picker, and the main screen following
 * a saved date.
 */
package com.sylabex.moneymanager.feature.input;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.feature.category.CategoryActivity;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {
    /**
     * Session shared with the activity under test. Bus and Food are seeded with type 0 and Salary
     * with type 1. addIncomeUsesIncomeCategories shows that only Salary is offered after switching
     * to income.
     */
    private DaoSession db;
    private long bus, food, salary;

    @Before
    public void setUp() {
        // AsyncTasks run inline on the calling thread, so loads and saves the form starts are
        // finished once a click and a looper idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The copy buffer is a static string shared by all forms; clearing it keeps a copy made in
        // one test from being pasted in another.
        MainApplication.copiedTransaction = null;
        // Each seeded insert returns its new row id, which the tests compare with spinner
        // selections and stored category ids.
        db = ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        bus = db.getCategoryDao().insert(new Category(null, "Bus", 0));
        food = db.getCategoryDao().insert(new Category(null, "Food", 0));
        salary = db.getCategoryDao().insert(new Category(null, "Salary", 1));
    }

    /** Opens the form through InputActivity.start from a host activity, as the app does. */
    private ActivityController<InputActivity> open(long id, int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InputActivity.start(host, id, type, false);
        // start launches the form for a result, so the intent comes from the for-result queue. An
        // id of -1 opens an empty form, and a stored id opens that row for editing.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<InputActivity> c = Robolectric.buildActivity(InputActivity.class, intent).setup();
        // Idling lets the category spinner fill, and any row opened for editing load, before the
        // test reads the views.
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void fill(Activity a, String amount, String note) {
        ((EditText) a.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) a.findViewById(R.id.etNote)).setText(note);
    }

    private List<Transaction> rows() {
        // Clears the session's cached entities so loadAll rebuilds rows from the database rather
        // than returning objects loaded earlier.
        db.clear();
        return db.getTransactionDao().loadAll();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addExpenseSavesRowAndReturnsDate() {
        // Type 0 opens the form on the expense side; the test expects Food already selected in the
        // spinner.
        InputActivity a = open(-1, 0).get();
        assertEquals(food, ((Spinner) a.findViewById(R.id.spCategory)).getSelectedItemId());
        fill(a, "12500", "lunch");
        // The field shows grouping separators while typing, but the stored amount has none:
        // "12500" is shown as "12,500" and saved as "12500".
        assertEquals("12,500", text(a, R.id.etAmount));
        click(a, R.id.btSave);
        Transaction t = rows().get(0);
        assertEquals("12500", t.getAmount());
        assertEquals("lunch", t.getDescription());
        assertEquals(0, t.getType());
        assertEquals(food, (long) t.getCategoryId());
        assertTrue(a.isFinishing());
        // The caller gets RESULT_OK and the saved date's fields as extras;
        // dayBeforeMonthStartReturnsPreviousPeriod reads "month" from the same intent.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().hasExtra("day"));
    }

    @Test
    public void addIncomeUsesIncomeCategories() {
        InputActivity a = open(-1, 0).get();
        // Switching to income reloads the spinner with type-1 categories only, leaving Salary as
        // its single entry.
        click(a, R.id.btnIncome);
        Spinner sp = a.findViewById(R.id.spCategory);
        assertEquals(1, sp.getAdapter().getCount());
        assertEquals(salary, sp.getSelectedItemId());
        fill(a, "3000000", "");
        click(a, R.id.btSave);
        Transaction t = rows().get(0);
        assertEquals(1, t.getType());
        assertEquals("3000000", t.getAmount());
        assertEquals(salary, (long) t.getCategoryId());
    }

    @Test
    public void emptyOrZeroAmountIsRefused() {
        InputActivity a = open(-1, 0).get();
        // With the amount still empty, save must raise a dialog instead of storing anything.
        click(a, R.id.btSave);
        assertNotNull(ShadowDialog.getLatestDialog());
        // A zero amount is refused as well: no row is written and the form stays open.
        fill(a, "0", "x");
        click(a, R.id.btSave);
        assertTrue(rows().isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void noCategoriesMeansNothingSaved() {
        // With no categories the spinner is empty, so the save attempt stores nothing and shows a
        // dialog instead.
        db.getCategoryDao().deleteAll();
        InputActivity a = open(-1, 0).get();
        fill(a, "5", "");
        click(a, R.id.btSave);
        assertTrue(rows().isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dayBeforeMonthStartReturnsPreviousPeriod() {
        AppState.setFirstDayOfMonthIndex(14); // accounting month starts on the 15th
        try {
            InputActivity a = open(-1, 0).get();
            // Trace: May 9 falls before the 15th, so it belongs to the period that began on 15
            // April. The "month" extra is zero-based, so April comes back as 3.
            pickMay9(a);
            fill(a, "5", "");
            click(a, R.id.btSave);
            assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("month", -1));
        } finally {
            // The first-day setting is changed through a static call, so it is reset in finally to
            // keep later tests on plain calendar months even when an assertion fails.
            AppState.setFirstDayOfMonthIndex(0);
        }
    }

    @Test
    public void calculatorResultFillsAmount() {
        InputActivity a = open(-1, 0).get();
        click(a, R.id.ibCalc);
        DialogFragment calc = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("calc_dialog");
        // CALCULATOR numpad: 1 = calc_btn_13, 2 = calc_btn_23, 3 = calc_btn_33, 0 = calc_btn_24
        int[] keys = {com.maltaisn.calcdialog.R.id.calc_btn_13, com.maltaisn.calcdialog.R.id.calc_btn_23,
                com.maltaisn.calcdialog.R.id.calc_btn_24, com.maltaisn.calcdialog.R.id.calc_btn_24,
                com.maltaisn.calcdialog.R.id.calc_btn_mul, com.maltaisn.calcdialog.R.id.calc_btn_33,
                com.maltaisn.calcdialog.R.id.calc_btn_equal, com.maltaisn.calcdialog.R.id.calc_btn_ok};
        // Trace: 1, 2, 0, 0 enter 1200, times 3 gives 3600 on equals, and OK hands 3600 to the
        // form, which shows it as "3,600".
        for (int k : keys) {
            calc.getDialog().findViewById(k).performClick();
            idle();
        }
        assertEquals("3,600", text(a, R.id.etAmount));
        click(a, R.id.btSave);
        assertEquals("3600", rows().get(0).getAmount());
    }

    private static void pickMay9(InputActivity a) {
        click(a, R.id.tvDate);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; the positive button then applies the date
        // to the form.
        d.updateDate(2021, 4, 9);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void datePickerSetsTransactionDate() {
        InputActivity a = open(-1, 0).get();
        pickMay9(a);
        // The chosen date is shown as day, short month name and year.
        assertEquals("09 May 2021", text(a, R.id.tvDate));
        fill(a, "5", "");
        click(a, R.id.btSave);
        Calendar c = new GregorianCalendar();
        c.setTime(rows().get(0).getDate());
        assertEquals(2021, c.get(Calendar.YEAR));
        assertEquals(4, c.get(Calendar.MONTH));
        assertEquals(9, c.get(Calendar.DAY_OF_MONTH));
    }

    private long insert(long cat, String amount, String note) {
        // Calendar months are zero-based, so every inserted row is dated 3 February 2022;
        // editUpdatesStoredRow checks that this date survives an edit.
        return db.getTransactionDao().insert(new Transaction(null, amount, note, 0,
                new GregorianCalendar(2022, 1, 3).getTime(), cat));
    }

    @Test
    public void editUpdatesStoredRow() {
        long id = insert(bus, "7000", "ticket");
        ActivityController<InputActivity> c = open(id, 0);
        InputActivity a = c.get();
        assertEquals("7,000", text(a, R.id.etAmount));
        assertEquals("ticket", text(a, R.id.etNote));
        assertEquals(bus, ((Spinner) a.findViewById(R.id.spCategory)).getSelectedItemId());
        // A form opened on a stored row shows the delete button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibDelete).getVisibility());
        fill(a, "8000", "taxi");
        c.pause().resume(); // back from the category editor: the edits stay
        idle();
        click(a, R.id.btSave);
        List<Transaction> rows = rows();
        // A single row with the same id means the save updated the row in place. The untouched
        // date picker leaves the stored date as it was.
        assertEquals(1, rows.size());
        assertEquals(id, (long) rows.get(0).getId());
        assertEquals("8000", rows.get(0).getAmount());
        assertEquals("taxi", rows.get(0).getDescription());
        assertEquals(new GregorianCalendar(2022, 1, 3).getTime(), rows.get(0).getDate());
    }

    @Test
    public void deleteRemovesRowAfterConfirm() {
        long id = insert(bus, "7000", "ticket");
        InputActivity a = open(id, 0).get();
        click(a, R.id.ibDelete);
        // Delete asks first; confirming removes the row and finishes the form.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rows().isEmpty());
        assertTrue(a.isFinishing());
    }

    private static void popupButton(Activity a, int id) {
        // The copy button opens a popup window that holds both the copy and paste buttons; the
        // helper taps the one asked for.
        click(a, R.id.ibCopy);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void copyThenPasteFillsNewForm() {
        InputActivity a = open(-1, 1).get();
        fill(a, "2500", "bonus");
        popupButton(a, R.id.btCopy);
        // The copy is type, category id, displayed amount and note joined by ": ". Here that is 1,
        // Salary's id, "2,500" and "bonus".
        assertEquals("1: " + salary + ": 2,500: bonus", MainApplication.copiedTransaction);
        // The second form opens on the expense side, yet the saved row is income with Salary, so
        // paste also restores type and category, not only amount and note.
        InputActivity b = open(-1, 0).get();
        popupButton(b, R.id.btPaste);
        assertEquals("2,500", text(b, R.id.etAmount));
        assertEquals("bonus", text(b, R.id.etNote));
        click(b, R.id.btSave);
        Transaction t = rows().get(0);
        assertEquals(1, t.getType());
        assertEquals(salary, (long) t.getCategoryId());
        assertEquals("2500", t.getAmount());
    }

    @Test
    public void editCategoryOpensManagerAndKeepsSelection() {
        ActivityController<InputActivity> c = open(-1, 0);
        InputActivity a = c.get();
        ((Spinner) a.findViewById(R.id.spCategory)).setSelection(0);
        click(a, R.id.ibEditCategory);
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A category added while the manager is open has to show up once the form resumes.
        db.getCategoryDao().insert(new Category(null, "Aaa", 0));
        c.pause().resume();
        idle();
        Spinner sp = a.findViewById(R.id.spCategory);
        assertEquals(3, sp.getAdapter().getCount());
        // The reloaded spinner has three entries, and the selection made before leaving is still
        // Bus by id.
        assertEquals(bus, sp.getSelectedItemId());
    }

    @Test
    public void savedDateMovesMainScreenCalendar() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The main screen's add button opens the form for a result.
        click(m, R.id.fabMenu);
        Intent in = shadowOf(m).getNextStartedActivityForResult().intent;
        InputActivity a = Robolectric.buildActivity(InputActivity.class, in).setup().get();
        idle();
        pickMay9(a);
        fill(a, "5", "");
        click(a, R.id.btSave);
        // The two activities are built apart, so the form's result intent is handed to the main
        // screen by hand, as it would arrive in onActivityResult.
        shadowOf(m).receiveResult(in, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        idle();
        // The main screen's date bar moves to the month of the saved transaction.
        assertEquals("May 2021", text(m, R.id.btDate));
    }
}
