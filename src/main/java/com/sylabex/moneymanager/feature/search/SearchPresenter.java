/*
 * Drives the search screen: it loads categories, runs filtered transaction queries and exports
 * results. Each of these runs in an AsyncTask whose result goes back to the SearchView on the UI
 * thread. attach must run first, since it sets the context and DAO session that the tasks and
 * writers read. A search builds a raw SQL where-clause from the mode, keyword, categories and
 * amount bounds. An export first sums income, expense and balance into shared fields. ExportTask
 * then calls writePdf or writeExcel, which print those sums above a numbered transaction table.
 */
package com.sylabex.moneymanager.feature.search;

import android.content.Context;
import android.os.AsyncTask;

import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;

import jxl.format.BorderLineStyle;
import jxl.write.WritableCellFormat;
import jxl.write.WritableWorkbook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SearchPresenter implements ContextAware {
    /**
     * Null until attach. ExportTask and both writers read it for localized labels.
     */
    Context context;
    /**
     * Null until attach, which takes it from MainApplication. Both query tasks and both writers
     * use it.
     */
    private DaoSession daoSession;
    /**
     * These three totals are set by exportTransactions and printed by the writers. They always
     * hold the sums of the most recent export call.
     */
    private double totalExpense = 0.0d;
    private double totalIncome = 0.0d;
    private double balance = 0.0d;
    SearchView view;

    /**
     * Loads expense categories (type "0") and income categories (type "1"), each sorted by name,
     * and hands both lists to the view. If either query throws, the stack trace is printed and the
     * view gets nothing.
     */
    private class CategoryLoadTask extends AsyncTask<String, Void, Boolean> {
        private List<Category> expenseCategories;
        private List<Category> incomeCategories;

        public CategoryLoadTask() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            AbstractDao<Category, ?> categoryDao = SearchPresenter.this.daoSession.getCategoryDao();
            try {
                // like() with no wildcard characters matches only a type of exactly "0"; the next
                // query does the same with "1".
                this.expenseCategories = categoryDao.queryBuilder().where(CategoryDao.Properties.type.like("0")).orderAsc(CategoryDao.Properties.name).list();
                this.incomeCategories = categoryDao.queryBuilder().where(CategoryDao.Properties.type.like("1")).orderAsc(CategoryDao.Properties.name).list();
            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            if (succeeded.booleanValue()) {
                SearchPresenter.this.view.showCategories(this.incomeCategories, this.expenseCategories);
            }
        }
    }

    /**
     * Runs one transaction query built from the criteria captured at construction. It passes the
     * rows, newest first, to view.showTransactions.
     */
    private class TransactionSearchTask extends AsyncTask<String, Void, List<Transaction>> {
        private List<String> categoryIds;
        private Calendar fromDate;
        private String keyword;
        private double maxAmount;
        private double minAmount;
        private int mode;
        private Calendar toDate;

        public TransactionSearchTask(int mode, String keyword, Calendar fromDate, Calendar toDate, List<String> categoryIds, double minAmount, double maxAmount) {
            this.mode = mode;
            this.keyword = keyword;
            this.fromDate = fromDate;
            this.toDate = toDate;
            this.categoryIds = categoryIds;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }

        @Override
        protected List<Transaction> doInBackground(String... params) {
            String amountClause = "";
            String dateClause = "";
            String categoryClause = "";
            AbstractDao<Transaction, ?> transactionDao = SearchPresenter.this.daoSession.getTransactionDao();
            // The keyword is passed as a query argument
            String keywordClause = "where desc like ?";
            // Only mode 1 filters by date. Both ends are inlined as epoch milliseconds from
            // getTime() and both are inclusive.
            if (this.mode == 1) {
                dateClause = " and date >=" + this.fromDate.getTime().getTime() + " and date <=" + this.toDate.getTime().getTime();
            }
            // Category ids are inlined unquoted and joined by commas. For example, ids "3" and "7"
            // give " and id_category in (3,7)".
            if (this.categoryIds.size() > 0) {
                categoryClause = " and id_category in (" + org.apache.commons.lang3.StringUtils.join(this.categoryIds, ",") + ")";
            }
            // Amounts are inlined as doubles, and a zero bound counts as unset. For example, min
            // 10 with max 0 gives "amount >= CAST(10.0 AS numeric)". Min 10 with max 50 gives
            // BETWEEN 10.0 AND 50.0. Min 0 with max 50 fails the middle test and gives "<= 50.0".
            if (this.minAmount > 0 || this.maxAmount > 0) {
                if (this.minAmount > 0 && this.maxAmount == 0) {
                    amountClause = " and amount >= CAST(" + this.minAmount + " AS numeric)";
                } else if (this.minAmount != 0 || this.maxAmount <= 0) {
                    amountClause = " and amount BETWEEN CAST(" + this.minAmount + " AS numeric) AND CAST(" + this.maxAmount + " AS numeric)";
                } else {
                    amountClause = " and amount <= CAST(" + this.maxAmount + " AS numeric)";
                }
            }
            // The keyword is the only bound argument and is wrapped as "%keyword%". So "tax"
            // matches any description containing tax, and an empty keyword gives "%%", which
            // matches every non-null description.
            return transactionDao.queryRaw(keywordClause + dateClause + categoryClause + amountClause + " order by date desc", "%" + this.keyword + "%");
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            SearchPresenter.this.view.showTransactions(transactions);
        }
    }

    /**
     * Only stores the view. Because context and daoSession start null, attach must be called
     * before any other method.
     */
    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    /**
     * Uses a copy of calendar set to day 1 at 00:00:00 AM. For example, 17 March becomes 1 March
     * 00:00:00.
     */
    public Date startOfMonth(Calendar calendar) {
        Calendar earliestDateOfMonth = Calendar.getInstance();
        earliestDateOfMonth.setTime(calendar.getTime());
        earliestDateOfMonth.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        earliestDateOfMonth.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        earliestDateOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        // HOUR is the 12-hour field. Together with AM_PM set to AM below, it yields hour 0 of the
        // day.
        earliestDateOfMonth.set(Calendar.HOUR, 0);
        earliestDateOfMonth.set(Calendar.MINUTE, 0);
        earliestDateOfMonth.set(Calendar.SECOND, 0);
        earliestDateOfMonth.set(Calendar.MILLISECOND, 0);
        earliestDateOfMonth.set(Calendar.AM_PM, Calendar.AM);
        return earliestDateOfMonth.getTime();
    }

    /**
     * Uses a copy of calendar set to the last day of its month at 23:59:59. getActualMaximum gives 28 or
     * 29 for February and 30 or 31 otherwise.
     */
    public Date endOfMonth(Calendar calendar) {
        Calendar lastDateOfMonth = Calendar.getInstance();
        lastDateOfMonth.setTime(calendar.getTime());
        lastDateOfMonth.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        lastDateOfMonth.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        lastDateOfMonth.set(Calendar.DAY_OF_MONTH, lastDateOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Hour 23 on the 12-hour field with AM is resolved by the lenient calendar to 23:00.
        // MILLISECOND is not reset, so the result keeps the millisecond value copied from
        // calendar.
        lastDateOfMonth.set(Calendar.HOUR, 23);
        lastDateOfMonth.set(Calendar.MINUTE, 59);
        lastDateOfMonth.set(Calendar.SECOND, 59);
        lastDateOfMonth.set(Calendar.AM_PM, Calendar.AM);
        return lastDateOfMonth.getTime();
    }

    /**
     * Nothing is returned here; the categories arrive later through view.showCategories.
     */
    public void loadCategories() {
        new CategoryLoadTask().execute(new String[0]);
    }

    /**
     * Normalizes the date range and starts a TransactionSearchTask. Results arrive later through
     * view.showTransactions.
     */
    public void search(int mode, String keyword, Calendar fromDate, Calendar toDate, List<String> categoryIds, double minAmount, double maxAmount) {
        // The caller's calendars are changed in place. fromDate becomes 00:00:00.000 of its day,
        // and toDate becomes 23:59:59 with its milliseconds untouched.
        fromDate.set(Calendar.HOUR, 0);
        fromDate.set(Calendar.MINUTE, 0);
        fromDate.set(Calendar.SECOND, 0);
        fromDate.set(Calendar.MILLISECOND, 0);
        fromDate.set(Calendar.AM_PM, Calendar.AM);
        toDate.set(Calendar.HOUR, 23);
        toDate.set(Calendar.MINUTE, 59);
        toDate.set(Calendar.SECOND, 59);
        toDate.set(Calendar.AM_PM, Calendar.AM);
        // No task starts when the keyword is empty, no category is given and neither amount is
        // above zero. In that case the view keeps whatever it showed before, so a date range alone
        // never triggers a query.
        if (keyword.length() > 0 || categoryIds.size() > 0 || minAmount > 0 || maxAmount > 0) {
            new TransactionSearchTask(mode, keyword, fromDate, toDate, categoryIds, minAmount, maxAmount).execute(new String[0]);
        }
    }

    /**
     * Must run before loading, searching or exporting. The session comes from casting
     * context.getApplicationContext() to MainApplication.
     */
    public void attach(Context context) {
        this.context = context;
        this.daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        this.view.hideEmpty();
        this.view.showProgress();
    }

    /**
     * Writes the PDF from top to bottom: a centered title, then a borderless two-column summary of
     * period, income, expense and balance. A six-column numbered transaction table and two footer
     * lines follow. The totals come from the fields set by exportTransactions.
     */
    final void writePdf(File file, List<Transaction> transactions, String period, int filterType, String title) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            String currency = AppState.getCurrencySymbolIfShown();
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            Paragraph paragraph = new Paragraph(title, new Font(Font.FontFamily.HELVETICA, 22.0f, Font.BOLD));
            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));
            Font boldFont = new Font();
            boldFont.setColor(BaseColor.BLACK);
            boldFont.setStyle(Font.BOLD);
            // Column widths 120 and 380 add up to the locked total width of 500 points.
            PdfPTable pTable = new PdfPTable(2);
            pTable.setTotalWidth(500.0f);
            pTable.setLockedWidth(true);
            pTable.setWidths(new int[]{120, 380});
            pTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            PdfPCell pCell = new PdfPCell();
            pCell.setBorder(Rectangle.NO_BORDER);
            pCell.setVerticalAlignment(Element.ALIGN_CENTER);
            pCell.setMinimumHeight(21.0f);
            PdfPCell header = new PdfPCell();
            // Border 3 is TOP (1) plus BOTTOM (2) in iText's Rectangle flags, so these cells show
            // horizontal rules only.
            header.setBorder(3);
            header.setVerticalAlignment(Element.ALIGN_CENTER);
            header.setMinimumHeight(21.0f);
            // Blank spacer cells above the summary rows
            for (int i = 0; i < 2; i++) {
                PdfPCell spacer = new PdfPCell(new Phrase(" "));
                spacer.setBorder(3);
                spacer.setVerticalAlignment(Element.ALIGN_CENTER);
                spacer.setFixedHeight(3.0f);
                pTable.addCell(spacer);
            }
            // Two borderless 12-point cells form one empty row below the thin ruled row.
            for (int i = 0; i < 2; i++) {
                PdfPCell spacer = new PdfPCell(new Phrase(" "));
                spacer.setBorder(Rectangle.NO_BORDER);
                spacer.setVerticalAlignment(Element.ALIGN_CENTER);
                spacer.setFixedHeight(12.0f);
                pTable.addCell(spacer);
            }
            // pCell is reused: each addCell follows a new phrase. This makes the cells alternate a
            // bold label and a plain value across the two columns.
            pCell.setPhrase(new Phrase(this.context.getString(R.string.date) + " :", boldFont));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase("" + period));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase(this.context.getString(R.string.income) + " :", boldFont));
            pTable.addCell(pCell);
            // Each total is a double turned into text before formatAmount; for example, 1250.0 is
            // passed as "1250.0".
            pCell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount("" + this.totalIncome)));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase(this.context.getString(R.string.expense) + " :", boldFont));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount("" + this.totalExpense)));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase(this.context.getString(R.string.saldo) + " :", boldFont));
            pTable.addCell(pCell);
            pCell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount("" + this.balance)));
            pTable.addCell(pCell);
            document.add(pTable);
            document.add(new Paragraph("   "));
            // Six columns of 30, 75, 110, 110, 100 and 75 points also sum to 500.
            PdfPTable detailTable = new PdfPTable(6);
            detailTable.setTotalWidth(500.0f);
            detailTable.setLockedWidth(true);
            detailTable.setWidths(new int[]{30, 75, 110, 110, 100, 75});
            detailTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // The header cell is reused the same way, keeping its top and bottom rules, for the
            // six column titles.
            header.setPhrase(new Phrase("No", boldFont));
            detailTable.addCell(header);
            header.setPhrase(new Phrase(this.context.getString(R.string.date), boldFont));
            detailTable.addCell(header);
            header.setPhrase(new Phrase(this.context.getString(R.string.transaction), boldFont));
            detailTable.addCell(header);
            header.setPhrase(new Phrase(this.context.getString(R.string.expense), boldFont));
            detailTable.addCell(header);
            header.setPhrase(new Phrase(this.context.getString(R.string.income), boldFont));
            detailTable.addCell(header);
            header.setPhrase(new Phrase(this.context.getString(R.string.category), boldFont));
            detailTable.addCell(header);
            for (int i = 0; i < transactions.size(); i++) {
                pCell.setPhrase(new Phrase("" + (i + 1)));
                detailTable.addCell(pCell);
                pCell.setPhrase(new Phrase("" + DateFormatter.formatDayMonthYear(transactions.get(i).getDate())));
                detailTable.addCell(pCell);
                pCell.setPhrase(new Phrase("" + transactions.get(i).getDescription()));
                detailTable.addCell(pCell);
                // Type 0 puts the amount in the expense column and currency plus "0" in the income
                // column; any other type swaps the two. Each branch leaves the second cell's
                // phrase set for the shared addCell below.
                if (transactions.get(i).getType() == 0) {
                    pCell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount(transactions.get(i).getAmount())));
                    detailTable.addCell(pCell);
                    pCell.setPhrase(new Phrase(currency + "0"));
                } else {
                    pCell.setPhrase(new Phrase(currency + "0"));
                    detailTable.addCell(pCell);
                    pCell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount(transactions.get(i).getAmount())));
                }
                detailTable.addCell(pCell);
                // Attaches the session so that getCategory can resolve the related category.
                transactions.get(i).setDaoSession(this.daoSession);
                pCell.setPhrase(new Phrase("" + transactions.get(i).getCategory().getName()));
                detailTable.addCell(pCell);
                // After the last row, a 12-point gap row and a thin ruled row close the table. An
                // empty list gets only the header row.
                if (i == transactions.size() - 1) {
                    // Blank closing rows after the last transaction
                    for (int j = 0; j < 6; j++) {
                        PdfPCell spacer = new PdfPCell(new Phrase(" "));
                        spacer.setBorder(Rectangle.NO_BORDER);
                        spacer.setVerticalAlignment(Element.ALIGN_CENTER);
                        spacer.setFixedHeight(12.0f);
                        detailTable.addCell(spacer);
                    }
                    for (int j = 0; j < 6; j++) {
                        PdfPCell spacer = new PdfPCell(new Phrase(" "));
                        spacer.setBorder(3);
                        spacer.setVerticalAlignment(Element.ALIGN_CENTER);
                        spacer.setFixedHeight(3.0f);
                        detailTable.addCell(spacer);
                    }
                }
            }
            document.add(detailTable);
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));
            Paragraph createdByLine = new Paragraph("   " + this.context.getString(R.string.this_file_was_created_by));
            Paragraph downloadLine = new Paragraph("   Download : https://play.google.com/store/apps/details?id=com.example.financeapp");
            document.add(createdByLine);
            document.add(downloadLine);
            // Closing the document finishes the PDF output.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Writes the same content as writePdf into one jxl sheet named after title. Cells are
     * addressed as (column, row) from zero, and column 0 and row 0 stay empty.
     */
    public void writeExcel(File file, List<Transaction> transactions, String period, int filterType, String title) throws jxl.write.WriteException, IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        WritableWorkbook workbook = jxl.Workbook.createWorkbook(file);
        jxl.write.WritableSheet spreadSheet = workbook.createSheet(title, 0);
        try {
            String currency = AppState.getCurrencySymbolIfShown();
            jxl.write.WritableFont headerFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12);
            headerFont.setColour(jxl.format.Colour.BLACK);
            headerFont.setBoldStyle(jxl.write.WritableFont.BOLD);
            WritableCellFormat headerStyle = new WritableCellFormat(headerFont);
            headerStyle.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);
            jxl.write.WritableFont cellFont = new jxl.write.WritableFont(jxl.write.WritableFont.ARIAL, 12);
            cellFont.setColour(jxl.format.Colour.BLACK);
            WritableCellFormat cellStyle = new WritableCellFormat(cellFont);
            cellStyle.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);
            WritableCellFormat labelStyle = new WritableCellFormat(headerFont);
            WritableCellFormat valueStyle = new WritableCellFormat(cellFont);
            // Summary labels sit in column 1 and their values in column 3, at rows 1, 3, 4 and 5,
            // leaving row 2 blank.
            spreadSheet.addCell(new jxl.write.Label(1, 1, this.context.getString(R.string.date) + " :", labelStyle));
            spreadSheet.addCell(new jxl.write.Label(3, 1, "" + period, valueStyle));
            spreadSheet.addCell(new jxl.write.Label(1, 3, this.context.getString(R.string.income) + " :", labelStyle));
            spreadSheet.addCell(new jxl.write.Label(3, 3, currency + NumberFormatter.formatAmount("" + this.totalIncome), valueStyle));
            spreadSheet.addCell(new jxl.write.Label(1, 4, this.context.getString(R.string.expense) + " :", labelStyle));
            spreadSheet.addCell(new jxl.write.Label(3, 4, currency + NumberFormatter.formatAmount("" + this.totalExpense), valueStyle));
            spreadSheet.addCell(new jxl.write.Label(1, 5, this.context.getString(R.string.saldo) + " :", labelStyle));
            spreadSheet.addCell(new jxl.write.Label(3, 5, currency + NumberFormatter.formatAmount("" + this.balance), valueStyle));
            // setColumnView widths are in characters: 6 for the number column and 16 for the
            // others.
            spreadSheet.setColumnView(1, 6);
            spreadSheet.addCell(new jxl.write.Label(1, 7, "No", headerStyle));
            spreadSheet.setColumnView(2, 16);
            spreadSheet.addCell(new jxl.write.Label(2, 7, this.context.getString(R.string.date), headerStyle));
            spreadSheet.setColumnView(3, 16);
            spreadSheet.addCell(new jxl.write.Label(3, 7, this.context.getString(R.string.transaction), headerStyle));
            spreadSheet.setColumnView(4, 16);
            spreadSheet.addCell(new jxl.write.Label(4, 7, this.context.getString(R.string.expense), headerStyle));
            spreadSheet.setColumnView(5, 16);
            spreadSheet.addCell(new jxl.write.Label(5, 7, this.context.getString(R.string.income), headerStyle));
            spreadSheet.setColumnView(6, 16);
            spreadSheet.addCell(new jxl.write.Label(6, 7, this.context.getString(R.string.category), headerStyle));
            for (int i = 0; i < transactions.size(); i++) {
                Transaction transaction = transactions.get(i);
                // Data rows start at 8, just below header row 7; for example, three transactions
                // fill rows 8 to 10.
                int row = i + 8;
                spreadSheet.addCell(new jxl.write.Label(1, row, "" + (i + 1), cellStyle));
                spreadSheet.addCell(new jxl.write.Label(2, row, "" + DateFormatter.formatDayMonthYear(transaction.getDate()), cellStyle));
                spreadSheet.addCell(new jxl.write.Label(3, row, "" + transaction.getDescription(), cellStyle));
                jxl.write.Label label;
                // Uses the same expense and income column split as the PDF.
                if (transaction.getType() == 0) {
                    spreadSheet.addCell(new jxl.write.Label(4, row, currency + NumberFormatter.formatAmount(transaction.getAmount()), cellStyle));
                    label = new jxl.write.Label(5, row, currency + "0", cellStyle);
                } else {
                    spreadSheet.addCell(new jxl.write.Label(4, row, currency + "0", cellStyle));
                    label = new jxl.write.Label(5, row, currency + NumberFormatter.formatAmount(transaction.getAmount()), cellStyle);
                }
                spreadSheet.addCell(label);
                transactions.get(i).setDaoSession(this.daoSession);
                spreadSheet.addCell(new jxl.write.Label(6, row, "" + transaction.getCategory().getName(), cellStyle));
            }
            // The footer goes three rows after the last data row. With three transactions it lands
            // on rows 14 and 15, leaving rows 11 to 13 empty.
            spreadSheet.addCell(new jxl.write.Label(1, transactions.size() + 11, this.context.getString(R.string.this_file_was_created_by), cellStyle));
            spreadSheet.addCell(new jxl.write.Label(1, transactions.size() + 12, "Download : https://play.google.com/store/apps/details?id=com.example.financeapp", cellStyle));
        } catch (jxl.write.WriteException e) {
            e.printStackTrace();
            workbook.close();
            throw e;
        }
        // These calls run only when every cell was added; a failed cell closes the workbook and
        // is passed on.
        workbook.write();
        workbook.close();
    }

    /**
     * Computes the totals, names the file "title period" and starts an ExportTask. For example,
     * expenses "20" and "5" with income "100" give totalExpense 25, totalIncome 100 and balance
     * 75.
     */
    public void exportTransactions(String title, List<Transaction> transactions, int format, String period, int filterType) {
        String fileName = title + " " + period;
        // The totals are reset first so that one export's sums never carry into the next.
        this.totalIncome = 0.0d;
        this.totalExpense = 0.0d;
        for (int i = 0; i < transactions.size(); i++) {
            if (transactions.get(i).getType() == 0) {
                // getAmount() is parsed as a number. A non-numeric value throws here, on
                // the calling thread, before any task starts.
                this.totalExpense += Double.parseDouble(transactions.get(i).getAmount());
            } else {
                this.totalIncome += Double.parseDouble(transactions.get(i).getAmount());
            }
        }
        this.balance = this.totalIncome - this.totalExpense;
        // The writers read the totals from these fields when the task runs. The fields must
        // therefore hold this export's values until the task finishes.
        new ExportTask(this, format, fileName, transactions, period, filterType, title).execute(new Void[0]);
    }
}
