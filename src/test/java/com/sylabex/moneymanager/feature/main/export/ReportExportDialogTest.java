/*
 * Robolectric tests of the report export sheet that the main screen's export button opens. setUp
 * seeds one expense category and two income categories, plus four transactions: three dated today
 * and one dated 40 days back. It then starts MainActivity, presses export and keeps the dialog of
 * the fragment tagged "export". Each test sets the format and category spinners on that sheet and
 * calls export(), which presses OK and takes the written file's path from the success dialog. The
 * file is then read back, with iText for PDF and jxl for XLS and CSV. The tests depend on idle()
 * draining the main looper after every click, and tearDown clears the static carry-over flag.
 */
package com.sylabex.moneymanager.feature.main.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.sylabex.moneymanager.FileProviderRoots;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.NumberFormatter;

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
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ReportExportDialogTest {
    private MainActivity main;
    private Dialog sheet;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs inline on the calling thread, so the report file is already written
        // when the success dialog appears after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FileProviderRoots.forget();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Storage permissions are granted so the export can write; the no-storage test revokes
        // them later to reach the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DaoSession session = app.getDaoSession();
        // Type 0 is expense and type 1 is income, as the category tabs in the tests show: Xgift is
        // picked on the income tab and Xfood on the expense tab.
        long food = session.getCategoryDao().insert(new Category(null, "Xfood", 0));
        long salary = session.getCategoryDao().insert(new Category(null, "Xsalary", 1));
        long gift = session.getCategoryDao().insert(new Category(null, "Xgift", 1));
        // Today's totals: income 1200 + 300 = 1500 and expense 500. Adding the old 80 expense
        // gives expense 580 and balance 1500 − 580 = 920 over a 60-day range.
        session.getTransactionDao().insert(new Transaction(null, "1200", "salary march", 1, new Date(), salary));
        session.getTransactionDao().insert(new Transaction(null, "500", "lunch food", 0, new Date(), food));
        session.getTransactionDao().insert(new Transaction(null, "300", "birthday gift", 1, new Date(), gift));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -40);
        // At 40 days old this row falls outside the sheet's default date range: every test that
        // keeps the default range finds no "old market" note.
        session.getTransactionDao().insert(new Transaction(null, "80", "old market", 0, old.getTime(), food));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ibExport).performClick();
        idle();
        // The test for an empty income tab reopens the sheet, so it reassigns this field from the
        // new fragment.
        sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("export")).getDialog();
    }

    @After
    public void tearDown() {
        // AppState is static, so a carry-over flag set by one test would otherwise leak into the
        // following tests.
        AppState.setCarryOver(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinner, int index) {
        ((Spinner) sheet.findViewById(spinner)).setSelection(index);
        // Idling lets the spinner's selection listener run before the next step reads the sheet.
        idle();
    }

    /** Presses OK on the sheet and returns the file the success dialog names. */
    private File export(String extension) {
        sheet.findViewById(R.id.btOk).performClick();
        idle();
        View success = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        String message = ((TextView) success.findViewById(R.id.tvMessage)).getText().toString();
        // The success message holds the absolute path after some leading text; cutting from the
        // first '/' leaves just the path.
        File file = new File(message.substring(message.indexOf('/')));
        assertTrue(file.getName(), file.getName().startsWith(main.getString(R.string.financial_report)) && file.getName().endsWith(extension));
        return file;
    }

    /**
     * Data rows start at row 8 with the note in column 3. Reading stops at the first empty note or
     * at the sheet's end. A set is returned, so row order does not matter.
     */
    private static Set<String> notes(Sheet sheet) {
        Set<String> notes = new HashSet<>();
        for (int row = 8; row < sheet.getRows() && !sheet.getCell(3, row).getContents().isEmpty(); row++) {
            notes.add(sheet.getCell(3, row).getContents());
        }
        return notes;
    }

    private static void pick(AlertDialog dialog, int tab, String name) {
        dialog.findViewById(tab).performClick();
        idle();
        RecyclerView list = dialog.findViewById(R.id.rvCategory);
        // Without a measure and layout pass the RecyclerView has no bound children and
        // getChildCount() returns 0; the tall 1000×5000 bounds make every category row a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            // Each row is a CheckBox labelled with the category name, so clicking the one that
            // matches toggles that category.
            if (box.getText().toString().equals(name)) box.performClick();
        }
    }

    @Test
    public void exportsAllTypesOverAChosenRangeAsPdf() throws Exception {
        // Moving the start date back 60 days brings the 40-day-old "old market" row into the
        // report.
        sheet.findViewById(R.id.tvDateFrom).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -60);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(R.id.spFormat, 0);
        PdfReader reader = new PdfReader(export(".pdf").getAbsolutePath());
        String page = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // The expected values are the totals from setUp: income 1500, formatted by
        // NumberFormatter, expense 580 and balance 920.
        for (String s : new String[]{"salary march", "lunch food", "birthday gift", "old market", "Xgift", NumberFormatter.formatAmount("1500"), "580", "920"}) {
            assertTrue(s + " in\n" + page, page.contains(s));
        }
        // Carry-over is off in this test, so no carry-over row may appear.
        assertTrue(!page.contains(main.getString(R.string.carry_over)));

        // The success dialog's positive button shares the file. The started intent is a chooser
        // whose EXTRA_INTENT is the ACTION_SEND carrying a content URI from the app's file
        // provider.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.chad.mymoneydiary.fileprovider/"));
    }

    @Test
    public void exportsIncomeOnlyAndExpenseOnlyAsXls() throws Exception {
        assertEquals("xls is the default format", 1, ((Spinner) sheet.findViewById(R.id.spFormat)).getSelectedItemPosition());
        // Category index 1 keeps income only: the two income notes, with the income total 1500
        // expected at the end of cell (3,2).
        select(R.id.spCategory, 1);
        Workbook book = Workbook.getWorkbook(export(".xls"));
        assertEquals(Set.of("salary march", "birthday gift"), notes(book.getSheet(0)));
        assertTrue(book.getSheet(0).getCell(3, 2).getContents().endsWith(NumberFormatter.formatAmount("1500")));
        book.close();
        // Index 2 keeps expenses only. The 80 expense is outside the default range, so lunch food
        // alone remains, with amount 500 in cell (4,8).
        select(R.id.spCategory, 2);
        book = Workbook.getWorkbook(export(".xls"));
        assertEquals(Set.of("lunch food"), notes(book.getSheet(0)));
        assertTrue(book.getSheet(0).getCell(4, 8).getContents().endsWith("500"));
        book.close();
    }

    @Test
    public void exportsChosenCategoriesWithCarryOverAsCsv() throws Exception {
        AppState.setCarryOver(true);
        // Format index 2 is CSV and category index 3 is a chosen-category mode, which makes the
        // category filter text visible.
        select(R.id.spFormat, 2);
        select(R.id.spCategory, 3);
        TextView filter = sheet.findViewById(R.id.tvFilterCategory);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(categories, R.id.btIncone, "Xgift");
        pick(categories, R.id.btExpense, "Xfood");
        categories.findViewById(R.id.btOk).performClick();
        // The filter label lists the picked categories, starting with Xgift, which was picked
        // first.
        assertTrue(filter.getText().toString().startsWith("Xgift"));
        Workbook book = Workbook.getWorkbook(export(".csv"));
        Sheet rows = book.getSheet(0);
        assertEquals(Set.of("birthday gift", "lunch food"), notes(rows));
        // With carry-over on, row 5 is expected to be the carry-over row, with its amount in
        // column 3 ending in 920.
        assertEquals(main.getString(R.string.carry_over), rows.getCell(1, 5).getContents());
        assertTrue(rows.getCell(3, 5).getContents().endsWith("920"));
        book.close();
    }

    @Test
    public void unpickedCategoriesMeanAllTypesAndNoStorageMeansAsking() throws Exception {
        // Chosen-category mode with nothing picked is expected to behave as all types: all three
        // of today's rows appear.
        select(R.id.spCategory, 3);
        Workbook book = Workbook.getWorkbook(export(".xls"));
        assertEquals(Set.of("salary march", "lunch food", "birthday gift"), notes(book.getSheet(0)));
        book.close();

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        sheet.findViewById(R.id.btOk).performClick();
        idle();
        // Without storage the sheet requests permissions with request code 1. The latest alert
        // dialog stays the earlier success dialog, so no new file is reported.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertSame("nothing written", before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void selectAllOnAnEmptyIncomeTabThenOnExpenses() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.type.eq(1)).buildDelete().executeDeleteWithoutDetachingEntities();
        main.findViewById(R.id.ibExport).performClick();
        idle();
        sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("export")).getDialog();
        // Every income category has been deleted, so the income tab of the category dialog is
        // empty.
        select(R.id.spCategory, 3);
        sheet.findViewById(R.id.tvFilterCategory).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox all = categories.findViewById(R.id.chkAll);
        categories.findViewById(R.id.btIncone).performClick();
        // Pressing select-all on the empty income tab must not break the expense tab: afterwards
        // select-all there shows the all-expense label.
        all.performClick();
        categories.findViewById(R.id.btExpense).performClick();
        all.performClick();
        assertEquals(main.getString(R.string.all_expense), all.getText().toString());
        categories.findViewById(R.id.btOk).performClick();
        Workbook book = Workbook.getWorkbook(export(".xls"));
        // Only expense categories are selected, so the report holds the one expense inside the
        // default range.
        assertEquals(Set.of("lunch food"), notes(book.getSheet(0)));
        book.close();
    }
}
