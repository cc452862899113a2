/*
 * Robolectric tests of SearchActivity. setUp seeds a Food expense category and a Salary income
 * category, plus three transactions: two dated today and one 40 days old. The tests combine note
 * text, the date-range popup and picker, the category dialog and the min/max amount callbacks.
 * After each change they check the number of adapter rows and the income, expense and balance
 * labels. The export tests choose a format in a list dialog, read the file named in the success
 * dialog back with iText or jxl, and follow the open or share intent. Every click goes through
 * click() so the main looper is idled before anything is read.
 */
package com.sylabex.moneymanager.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.sylabex.moneymanager.FileProviderRoots;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.NumberFormatter;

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
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // The search and export tasks run inline, so their results are in place once the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FileProviderRoots.forget();
        // AppState is static and keeps what an earlier test's main screen loaded: no currency symbol here.
        AppState.setShowCurrencySymbol(false);
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DaoSession session = app.getDaoSession();
        long food = session.getCategoryDao().insert(new Category(null, "Food", 0));
        long salary = session.getCategoryDao().insert(new Category(null, "Salary", 1));
        session.getTransactionDao().insert(new Transaction(null, "1200", "salary march", 1, new Date(), salary));
        session.getTransactionDao().insert(new Transaction(null, "500", "lunch food", 0, new Date(), food));
        // Forty days back is always before the current calendar month and always inside a range
        // starting 60 days ago. The tests use both facts.
        session.getTransactionDao().insert(new Transaction(null, "80", "food market", 0, daysAgo(40), food));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
    }

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The adapter's item count is the number of search results.
     */
    private int found() {
        return ((RecyclerView) activity.findViewById(R.id.rvSearch)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void searchText(String text) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // Setting the text alone runs nothing; the search button triggers the query.
        click(R.id.ibSearch);
    }

    /** Opens the category dialog on the given tab, checks its first category and confirms. */
    private void chooseFirstCategory(int tab) {
        click(R.id.btSelectCategory);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        categories.findViewById(tab).performClick();
        idle();
        RecyclerView list = categories.findViewById(R.id.rvCategory);
        list.measure(0, 0);
        // The list needs a layout pass before findViewHolderForAdapterPosition(0) returns a
        // holder; without it the call gives null.
        list.layout(0, 0, 500, 500);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        categories.findViewById(R.id.btOk).performClick();
        idle();
    }

    /** Exports the shown results in the given format and returns the file the success dialog names. */
    private File export(int format) {
        click(R.id.ibExport);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(format);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) shadowOf(success).getView().findViewById(R.id.tvMessage)).getText().toString();
        // The path starts at the first '/' of the success message, so the text before it is
        // dropped.
        File file = new File(message.substring(message.indexOf('/')));
        assertTrue(file.getName(), file.getName().startsWith(activity.getString(R.string.financial_report)));
        return file;
    }

    @Test
    public void searchesByNoteDateRangeCategoryAndAmount() {
        click(R.id.ibSearch);
        // Without any criterion the search does not run, so the record-count label stays hidden.
        assertEquals("no criterion: nothing runs", View.GONE, activity.findViewById(R.id.tvTotalRecords).getVisibility());

        // "food" matches "lunch food" and "food market": 2 rows, expense 500 + 80 = 580, and
        // balance −580 because no income matches.
        searchText("food");
        assertEquals(2, found());
        assertTrue(text(R.id.tvTotalRecords).contains("2"));
        assertEquals("580", text(R.id.tvExpense));
        assertEquals("-580", text(R.id.tvBalance));

        click(R.id.btnTipe);
        // The custom choice in the type popup limits results to the current month, which drops the
        // 40-day-old row.
        activity.typePopup.getContentView().findViewById(R.id.btnCustom).performClick();
        idle();
        assertEquals("this month only", 1, found());

        click(R.id.btDatePeriodicOne);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -60);
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With the start moved back 60 days, the 40-day-old row is included again.
        assertEquals("from 60 days ago", 2, found());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("");
        // With the text cleared, only the category and the 60-day range filter: the Salary pick
        // leaves the 1200 income.
        chooseFirstCategory(R.id.btIncone);
        assertEquals(activity.getString(R.string.all_income), text(R.id.btSelectCategory));
        assertEquals(1, found());
        assertEquals(NumberFormatter.formatAmount("1200"), text(R.id.tvIncome));

        click(R.id.ibClearCategory);
        // Index 0 sets the lower amount bound. With the range still from 60 days ago, the amounts
        // 1200 and 500 reach 100 and 80 does not.
        activity.onValueEntered(0, new BigDecimal("100"));
        idle();
        assertEquals("amount >= 100 in range", 2, found());
        // Index 1 sets the upper bound: only 500 lies between 100 and 600.
        activity.onValueEntered(1, new BigDecimal("600"));
        idle();
        assertEquals("100 to 600", 1, found());
        assertEquals("lunch food", ((SearchResultAdapter) ((RecyclerView) activity.findViewById(R.id.rvSearch)).getAdapter()).getItem(0).getDescription());
        // Decimal bounds are compared exactly: 80 < 80.5 and 1200 > 500.5 drop out, while 500
        // stays.
        activity.onValueEntered(0, new BigDecimal("80.5"));
        activity.onValueEntered(1, new BigDecimal("500.5"));
        idle();
        assertEquals("80.5 to 500.5", 1, found());
    }

    @Test
    public void exportsTheFoundRowsAsReadablePdfAndOpensIt() throws Exception {
        searchText("food");
        File pdf = export(0);
        assertTrue(pdf.getName().endsWith(".pdf"));
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        String page = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        // The PDF is expected to contain both food notes, the expense total 580 and the category
        // name.
        assertTrue(page, page.contains("lunch food") && page.contains("food market") && page.contains("580") && page.contains("Food"));

        // The negative button of the success dialog opens the file with ACTION_VIEW through the
        // app's file provider.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.chad.mymoneydiary.fileprovider", open.getData().getAuthority());
    }

    @Test
    public void exportsTheFoundRowsAsXlsAndCsv() throws Exception {
        searchText("food");
        // XLS and CSV are checked with the same cell positions: data starts at row 8, with the
        // note in column 3, the amount in column 4 and the category in column 6.
        for (int format = 1; format <= 2; format++) {
            File file = export(format);
            assertTrue(file.getName().endsWith(format == 1 ? ".xls" : ".csv"));
            Workbook book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(0);
            assertEquals("lunch food", sheet.getCell(3, 8).getContents());
            assertEquals("500", sheet.getCell(4, 8).getContents());
            assertEquals("food market", sheet.getCell(3, 9).getContents());
            assertEquals("Food", sheet.getCell(6, 9).getContents());
            book.close();
        }
        // The latest success dialog belongs to the CSV export, so sharing from it must carry the
        // .csv file inside the chooser's ACTION_SEND.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        Intent inner = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertTrue(inner.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".csv"));
    }

    @Test
    public void aChosenCategoryStillFiltersAfterAnExport() {
        chooseFirstCategory(R.id.btExpense);
        // "ar" matches both "salary march" and "food market"; the Food category keeps only the
        // second.
        searchText("ar");
        assertEquals("food market only, not salary march", 1, found());
        export(0);
        // Running the same search after an export must still apply the chosen category.
        searchText("ar");
        assertEquals(1, found());
    }

    @Test
    public void leavingSearchFinishesBecauseNoAdIsLoaded() {
        // A back press on a freshly built activity is expected to finish it directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAllOnAnEmptyIncomeTabThenOnExpenses() {
        ((MainApplication) RuntimeEnvironment.getApplication()).getDaoSession().getCategoryDao().queryBuilder()
                .where(CategoryDao.Properties.type.eq(1)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The activity is rebuilt so its category dialog loads the list without income categories.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        click(R.id.btSelectCategory);
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        categories.findViewById(R.id.btIncone).performClick();
        categories.findViewById(R.id.chkAll).performClick();
        categories.findViewById(R.id.btExpense).performClick();
        categories.findViewById(R.id.chkAll).performClick();
        categories.findViewById(R.id.btOk).performClick();
        idle();
        // Both expense rows are found, including the 40-day-old one, so a category alone sets no
        // date limit.
        assertEquals(2, found());
    }
}
