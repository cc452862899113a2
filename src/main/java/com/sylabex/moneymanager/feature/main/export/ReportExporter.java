/*
 * Builds income and expense reports for a date range and writes them as a spreadsheet or a PDF.
 * attachContext must run first, because it supplies the Context used for every label and the DAO
 * session used by every query. loadTransactions selects and orders the transactions, fills the
 * shared expense, income and balance fields, then starts an ExportTask with the list. writeExcel
 * and writePdf read those fields for their summary block, so their totals reflect the most recent
 * loadTransactions call. loadCategories fetches both category lists on a background task and
 * reports them through the ExportListener.
 */
package com.sylabex.moneymanager.feature.main.export;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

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
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;

import jxl.format.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.Workbook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Holds the per-export totals between loading and writing, so one instance should not run two
 * exports with different transaction lists at once.
 */
public class ReportExporter implements Marker {
    /**
     * Set only by attachContext and read for every localized label in both writers; it is null
     * until then.
     */
    Context context;
    ExportListener listener;

    /**
     * Filled by loadTransactions from transactions of type 0 and shown as the expense line of both
     * report headers.
     */
    private double expenseTotal;
    private double incomeTotal;
    /**
     * Always income minus expense, recomputed at the end of loadTransactions.
     */
    private double balance;

    /**
     * Taken from the application object in attachContext; every query and category lookup goes
     * through it.
     */
    private DaoSession daoSession;

    public ReportExporter(ExportListener listener) {
        expenseTotal = 0;
        incomeTotal = 0;
        balance = 0;
        this.listener = listener;
    }


    /**function to create spreadsheet file*/
    public void writeExcel(File file, List<Transaction> listTransaction,
                           String dateRange, String nameOfReport, double carriedOver) throws jxl.write.WriteException , IOException {
        // Creates an empty file when none exists; an existing file is replaced by the new
        // workbook.
        if(!file.exists()) {
            file.createNewFile();
        }
        // jxl cell positions are zero-based (column, row), so column 0 and row 0 stay empty as a
        // margin.
        WritableWorkbook workbook =  Workbook.createWorkbook(file);
        jxl.write.WritableSheet sheet = workbook.createSheet(nameOfReport, 0);

        try {
            /**get currency*/
            String currency  = AppState.getCurrencySymbolIfShown();

            /**set font and alignment cell*/
            WritableFont fontHeader = new WritableFont(WritableFont.ARIAL, 12);
            fontHeader.setColour(jxl.format.Colour.BLACK);
            fontHeader.setBoldStyle(WritableFont.BOLD);
            WritableCellFormat cellFormatHeader = new WritableCellFormat (fontHeader);
            cellFormatHeader.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);

            WritableFont fontTransaction = new WritableFont(WritableFont.ARIAL, 12);
            fontTransaction.setColour(jxl.format.Colour.BLACK);
            WritableCellFormat cellFormatTransaction = new WritableCellFormat(fontTransaction);
            cellFormatTransaction.setBorder(jxl.format.Border.ALL, BorderLineStyle.THIN);

            // Summary labels in column 1 use the bold header font without borders; their values go
            // in column 3 with the plain font.
            WritableCellFormat cellFormatLeft= new WritableCellFormat(fontHeader);//left
            WritableCellFormat cellFormatRight= new WritableCellFormat(fontTransaction);//right

            /**create cell date*/
            sheet.addCell(new Label(1,1, context.getString(R.string.date), cellFormatLeft));
            sheet.addCell(new Label(3,1, dateRange + "", cellFormatRight));

            /**create cell income*/
            sheet.addCell(new Label(1,2, context.getString(R.string.income), cellFormatLeft));
            // The double is turned into a string such as "1500.0" first, because formatAmount
            // takes the same string form as a transaction amount.
            sheet.addCell(new Label(3,2, "" + currency + NumberFormatter.formatAmount(incomeTotal + ""), cellFormatRight));

            /**create cell expense*/
            sheet.addCell(new Label(1,3, context.getString(R.string.expense), cellFormatLeft));
            sheet.addCell(new Label(3,3, "" + currency + NumberFormatter.formatAmount(expenseTotal + ""), cellFormatRight));

            /**create cell saldo*/
            sheet.addCell(new Label(1,4, context.getString(R.string.saldo), cellFormatLeft));
            sheet.addCell(new Label(3,4, "" + currency + NumberFormatter.formatAmount(balance + ""), cellFormatRight));

            // Row 5 is only filled when carry-over is enabled; otherwise it is left blank, and the
            // table header stays on row 7 either way.
            if(AppState.isCarryOver()) {
                /**create cell carry over*/
                sheet.addCell(new Label(1,5, context.getString(R.string.carry_over), cellFormatLeft));
                sheet.addCell(new Label(3,5, "" + currency + NumberFormatter.formatAmount(carriedOver + ""), cellFormatRight));
            }

            /**set column width*/
            sheet.setColumnView(1,6);
            sheet.addCell(new Label(1,7, "No", cellFormatHeader));
            sheet.setColumnView(2,16);
            sheet.addCell(new Label(2,7, context.getString(R.string.date), cellFormatHeader));
            sheet.setColumnView(3,16);
            sheet.addCell(new Label(3,7, context.getString(R.string.transaction), cellFormatHeader));
            sheet.setColumnView(4,16);
            sheet.addCell(new Label(4,7, context.getString(R.string.expense), cellFormatHeader));
            sheet.setColumnView(5,16);
            sheet.addCell(new Label(5,7, context.getString(R.string.income), cellFormatHeader ));
            sheet.setColumnView(6,16);
            sheet.addCell(new Label(6,7, context.getString(R.string.category), cellFormatHeader));

            /**create array transaction*/
            for (int i = 0; i < listTransaction.size(); i++) {
                Transaction t = listTransaction.get(i);
                int no = i+1;
                sheet.addCell(new Label(1,8+i, "" + no, cellFormatTransaction));
                sheet.addCell(new Label(2,8+i, "" + DateFormatter.formatDayMonthYear(t.getDate()), cellFormatTransaction));
                sheet.addCell(new Label(3,8+i, "" + t.getDescription(), cellFormatTransaction));
                // Type 0 is expense, matching how loadTransactions adds type 0 to expenseTotal;
                // the opposite column gets a zero amount.
                if(t.getType() == 0) {
                    sheet.addCell(new Label(4,8+i, currency + NumberFormatter.formatAmount(t.getAmount()), cellFormatTransaction));
                    sheet.addCell(new Label(5,8+i, "" + currency + "0", cellFormatTransaction));
                } else {
                    sheet.addCell(new Label(4,8+i, "" + currency + "0", cellFormatTransaction));
                    sheet.addCell(new Label(5,8+i, currency + NumberFormatter.formatAmount(t.getAmount()), cellFormatTransaction));
                }
                // Attaches the session before getCategory is called on the next line, so the
                // category can be resolved through it.
                listTransaction.get(i).setDaoSession(daoSession);
                sheet.addCell(new Label(6,8+i, "" + t.getCategory().getName(), cellFormatTransaction));
            }

            // The footer sits three blank rows below the last transaction: with three transactions
            // the last is row 10 and the footer uses rows 14 and 15.
            sheet.addCell(new Label(1,11 + listTransaction.size(), context.getString(R.string.this_file_was_created_by), cellFormatTransaction));
            sheet.addCell(new Label(1,12 + listTransaction.size(), "Download : https://play.google.com/store/apps/details?id=com.example.moneyapp", cellFormatTransaction));

        } catch (WriteException e) {
            e.printStackTrace();
            // Closes the workbook before rethrowing so the file handle is released even though
            // nothing is written.
            workbook.close();
            throw e;
        }

        // These run only when every cell was added; a cell that fails closes the workbook and is
        // passed on to the caller.
        workbook.write();
        workbook.close();
    }

    /**function to create pdf file*/
    final void writePdf(File file, List<Transaction> listTransaction, String dateRange,
                         String nameOfReport, double carriedOver) throws IOException {
        // Creates the file if missing; the FileOutputStream below then overwrites its contents.
        if(!file.exists()) {
            file.createNewFile();
        }

        try {
            /**get currency*/
            String currency  = AppState.getCurrencySymbolIfShown();

            // A FileNotFoundException here is only printed, and the method then returns normally
            // without having written the file.
            FileOutputStream output = new FileOutputStream(file);
            Document document = new Document();
            // Binds the document to the stream; content added after open is written to the file,
            // and close finishes it.
            PdfWriter.getInstance(document, output);
            document.open();

            Font fontTitle = new Font(Font.FontFamily.HELVETICA, 22f, Font.BOLD);
            Paragraph title = new Paragraph(nameOfReport, fontTitle);
            title.setAlignment(Element.ALIGN_CENTER);
            document.add(title);

            /**new line*/
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));

            // Two-column summary table of 500 points, split 120 for the label and 380 for the
            // value.
            PdfPTable tableHeaderTransaction = new PdfPTable(2);
            tableHeaderTransaction.setTotalWidth(500f);
            tableHeaderTransaction.setLockedWidth(true);
            int[] relativeWidthsHeader = { 120, 380};
            tableHeaderTransaction.setWidths(relativeWidthsHeader);
            tableHeaderTransaction.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            // One template cell is reused for every summary and detail cell; each addCell takes
            // the cell as it is at that moment, so the phrase is set before each add.
            PdfPCell cell = new PdfPCell();
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setVerticalAlignment(Element.ALIGN_CENTER);
            cell.setMinimumHeight(21f);

            /**set font header date, income, expense, saldo, carry over*/
            Font fontHeader = new Font();
            fontHeader.setColor(BaseColor.BLACK);
            fontHeader.setStyle(Font.BOLD);

            // Template for the detail table's column headers, with a border unlike the borderless
            // data cells.
            PdfPCell cellHeader = new PdfPCell();
            cellHeader.setBorder(3);
            cellHeader.setVerticalAlignment(Element.ALIGN_CENTER);
            cellHeader.setMinimumHeight(21f);

            /**set vertical space*/
            for (int i = 0; i < 2; i++) {
                PdfPCell spaceCell = new PdfPCell(new Phrase(" "));
                spaceCell.setBorder(3);
                spaceCell.setVerticalAlignment(Element.ALIGN_CENTER);
                spaceCell.setFixedHeight(3f);
                tableHeaderTransaction.addCell(spaceCell);
            }

            for (int i = 0; i < 2; i++) {
                PdfPCell spaceCell = new PdfPCell(new Phrase(" "));
                spaceCell.setBorder(Rectangle.NO_BORDER);
                spaceCell.setVerticalAlignment(Element.ALIGN_CENTER);
                spaceCell.setFixedHeight(12f);
                tableHeaderTransaction.addCell(spaceCell);
            }

            /**create cell date*/
            cell.setPhrase(new Phrase(context.getString(R.string.date), fontHeader));
            tableHeaderTransaction.addCell(cell);
            // The value cells use the default font, so only labels are bold.
            cell.setPhrase(new Phrase(": " + dateRange + ""));
            tableHeaderTransaction.addCell(cell);

            /**create cell income*/
            cell.setPhrase(new Phrase(context.getString(R.string.income), fontHeader));
            tableHeaderTransaction.addCell(cell);
            cell.setPhrase(new Phrase(": " + currency + NumberFormatter.formatAmount(incomeTotal + "")));
            tableHeaderTransaction.addCell(cell);

            /**create cell expense*/
            cell.setPhrase(new Phrase(context.getString(R.string.expense), fontHeader));
            tableHeaderTransaction.addCell(cell);
            cell.setPhrase(new Phrase(": " + currency + NumberFormatter.formatAmount(expenseTotal + "")));
            tableHeaderTransaction.addCell(cell);

            /**create cell saldo*/
            cell.setPhrase(new Phrase(context.getString(R.string.saldo), fontHeader));
            tableHeaderTransaction.addCell(cell);
            cell.setPhrase(new Phrase(": " + currency + NumberFormatter.formatAmount(balance + "")));
            tableHeaderTransaction.addCell(cell);

            // The carry-over pair is added only when the setting is on, making the summary four or
            // five rows.
            if(AppState.isCarryOver()) {
                /**create cell carry over*/
                cell.setPhrase(new Phrase(context.getString(R.string.carry_over), fontHeader));
                tableHeaderTransaction.addCell(cell);
                cell.setPhrase(new Phrase(": " + currency + NumberFormatter.formatAmount(carriedOver + "")));
                tableHeaderTransaction.addCell(cell);
            }

            document.add(tableHeaderTransaction);

            /**new line*/
            document.add(new Paragraph("   "));

            // Six-column detail table; the relative widths add up to exactly 500, so each value
            // equals its width in points.
            PdfPTable tableTransactionDetail = new PdfPTable(6);
            tableTransactionDetail.setTotalWidth(500f);
            tableTransactionDetail.setLockedWidth(true);

            /**set width table*/
            int[] relativeWidths = { 30, 75, 110, 110, 100, 75};
            tableTransactionDetail.setWidths(relativeWidths);
            tableTransactionDetail.getDefaultCell().setBorder(Rectangle.NO_BORDER);

            /**header column*/
            cellHeader.setPhrase(new Phrase("No", fontHeader));
            tableTransactionDetail.addCell(cellHeader);
            cellHeader.setPhrase(new Phrase(context.getString(R.string.date), fontHeader));
            tableTransactionDetail.addCell(cellHeader);
            cellHeader.setPhrase(new Phrase(context.getString(R.string.transaction), fontHeader));
            tableTransactionDetail.addCell(cellHeader);
            cellHeader.setPhrase(new Phrase(context.getString(R.string.expense), fontHeader));
            tableTransactionDetail.addCell(cellHeader);
            cellHeader.setPhrase(new Phrase(context.getString(R.string.income), fontHeader));
            tableTransactionDetail.addCell(cellHeader);
            cellHeader.setPhrase(new Phrase(context.getString(R.string.category), fontHeader));
            tableTransactionDetail.addCell(cellHeader);

            /**create array transaction*/
            for (int i = 0; i < listTransaction.size(); i++) {
                Transaction t = listTransaction.get(i);
                int no = i+1;
                cell.setPhrase(new Phrase("" + no));
                tableTransactionDetail.addCell(cell);
                cell.setPhrase(new Phrase("" + DateFormatter.formatDayMonthYear(t.getDate())));
                tableTransactionDetail.addCell(cell);
                cell.setPhrase(new Phrase("" + t.getDescription()));
                tableTransactionDetail.addCell(cell);
                // Only the first cell is added inside each branch; the second phrase is added
                // after the branch, keeping six cells per row.
                if(t.getType() == 0) {
                    cell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount(t.getAmount())));
                    tableTransactionDetail.addCell(cell);
                    cell.setPhrase(new Phrase( currency + "0"));
                } else {
                    cell.setPhrase(new Phrase( currency + "0"));
                    tableTransactionDetail.addCell(cell);
                    cell.setPhrase(new Phrase(currency + NumberFormatter.formatAmount(t.getAmount())));
                }
                tableTransactionDetail.addCell(cell);

                // The session is attached before getCategory so the category name can be looked
                // up.
                listTransaction.get(i).setDaoSession(daoSession);
                cell.setPhrase(new Phrase("" + t.getCategory().getName()));
                tableTransactionDetail.addCell(cell);

                /**set vertical space*/
                if(i == listTransaction.size()-1) {
                    for (int j = 0; j < 6; j++) {
                        PdfPCell spaceCell = new PdfPCell(new Phrase(" "));
                        spaceCell.setBorder(Rectangle.NO_BORDER);
                        spaceCell.setVerticalAlignment(Element.ALIGN_CENTER);
                        spaceCell.setFixedHeight(12f);
                        tableTransactionDetail.addCell(spaceCell);
                    }

                    for (int j = 0; j < 6; j++) {
                        PdfPCell spaceCell = new PdfPCell(new Phrase(" "));
                        spaceCell.setBorder(3);
                        spaceCell.setVerticalAlignment(Element.ALIGN_CENTER);
                        spaceCell.setFixedHeight(3f);
                        tableTransactionDetail.addCell(spaceCell);
                    }
                }
            }

            document.add(tableTransactionDetail);

            /**new line*/
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));
            document.add(new Paragraph("   "));

            document.add(new Paragraph("   " + context.getString(R.string.this_file_was_created_by)));
            document.add(new Paragraph("   Download : https://play.google.com/store/apps/details?id=com.example.moneyapp"));

            // Closing the document finishes the PDF; if a DocumentException occurs first, the
            // document is left open.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
            // Document errors are wrapped in IOException so callers handle one checked exception
            // type.
            throw new IOException(e);
        }

    }

    /**
     * Returns the total amount of one transaction type whose date lies between from and to, both
     * ends included; dates are compared as epoch milliseconds passed as string arguments.
     */
    public double sumByTypeAndDate(int type, Date from, Date to) {
        /**query for sum total*/
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT SUM(" +
                TransactionDao.Properties.amount.columnName + ") " +
                "FROM TRANSACT " +
                "WHERE TYPE = ? " +
                "AND "+TransactionDao.Properties.Date.columnName+" >= ? " +
                "AND "+TransactionDao.Properties.Date.columnName+" <= ?"
                ,
                new String[]{"" + type, "" + from.getTime(), "" + to.getTime()});
        // An aggregate query without GROUP BY yields exactly one row, so the first row holds the
        // sum.
        cursor.moveToFirst();
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }

    public void loadCategories() {
        // Runs on a background thread; the result arrives later through onCategoriesLoaded, not
        // from this call.
        new CategoryLoadTask().execute();
    }

    public void attachContext(Context context) {
        this.context = context;
        // Requires the application object to be a MainApplication, since the DAO session is read
        // from it.
        daoSession = (((MainApplication) context.getApplicationContext()).getDaoSession());
    }

    /**
     * mode -1 selects all transactions, 0 or 1 selects that type, and any other value selects by
     * the given category ids; all three are limited to startDate through endDate.
     */
    public void loadTransactions( String nameFile, int mode, int formatFile, String dateRange,
                                  Date startDate, Date endDate, List<String> categoryIds, int sort ) {

        AbstractDao dao = daoSession.getTransactionDao();
        // For example, nameFile "Report" and dateRange "March" give the file name "Report March".
        String fileName = nameFile + " " + dateRange;
        List<Transaction> listTransaction;
        if(mode == -1) {
            /**list transaction for all type*/
            listTransaction = dao
                    .queryBuilder()
                    .where(TransactionDao.Properties.Date.between(startDate.getTime(), endDate.getTime()))
                    .orderAsc(TransactionDao.Properties.Date)
                    .list();
        } else if(mode != 0 && mode != 1) {
            /**list transaction for the selected categories*/
            listTransaction = dao.queryRaw("where id_category in ("+ org.apache.commons.lang3.StringUtils.join(categoryIds, ",") +") and date >=" + startDate.getTime() + " and date <=" + endDate.getTime() +" order by date asc");
        } else {
            /**list transaction for type income or expense*/
            listTransaction = dao
                    .queryBuilder()
                    .where(TransactionDao.Properties.Date.between(startDate.getTime(), endDate.getTime()))
                    .where(TransactionDao.Properties.Type.eq("" + mode))
                    .orderAsc(TransactionDao.Properties.Date)
                    .list();
        }

        /**check sort is decending or not*/
        if (sort == 0) {
            // Every query returns dates in ascending order, so sort 0 reverses the list to newest
            // first and any other value keeps oldest first.
            Collections.reverse(listTransaction);
        }

        // Totals are reset so a second export does not add onto the first one's sums.
        expenseTotal = 0;
        incomeTotal = 0;

        /**count total expense and income*/
        for (int i = 0; i < listTransaction.size(); i++) {
            if (listTransaction.get(i).getType() == 0) {
                // Amounts are stored as strings and parsed here; a value that is not a number
                // throws NumberFormatException and no export task starts.
                expenseTotal = expenseTotal + Double.parseDouble(listTransaction.get(i).getAmount());
            } else {
                incomeTotal = incomeTotal + Double.parseDouble(listTransaction.get(i).getAmount());
            }
        }

        // For example, expenses of 200 and 50 with income of 1000 give expenseTotal 250,
        // incomeTotal 1000 and balance 750.
        balance = incomeTotal - expenseTotal;

        // The task is started only after the totals are computed, since the writers read those
        // fields rather than receiving them as arguments.
        new ExportTask(this, formatFile, fileName, listTransaction, dateRange, nameFile).execute();

    }

    public void bindView(View view) {
        // The views are bound first, then the data is loaded.
        listener.bindView(view);
        listener.loadData();
    }


    /**
     * doInBackground runs off the main thread and onPostExecute on it, so the listener is only
     * called on the main thread.
     */
    private class CategoryLoadTask extends AsyncTask<String, Void, Boolean> {

        public CategoryLoadTask() {}
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the main thread.
         */
        private List<Category> incomeCategories;
        private List<Category> expenseCategories;

        @Override
        protected Boolean doInBackground(String... params) {
            /**load data category*/
            AbstractDao dao = daoSession.getCategoryDao();
            // Clears cached category entities so the lists are read fresh from the database rather
            // than from the identity scope.
            dao.detachAll();
            try {
                /**get category expense and income*/
                expenseCategories = dao.queryBuilder().where(CategoryDao.Properties.type.like("0")).orderAsc(CategoryDao.Properties.name).list();
                incomeCategories = dao.queryBuilder().where(CategoryDao.Properties.type.like("1")).orderAsc(CategoryDao.Properties.name).list();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed query means onPostExecute sends no callback, so the view receives no
                // categories and no error.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            if (succeeded) {
                // Income categories are passed first, the reverse of the order in which they were
                // queried.
                listener.onCategoriesLoaded(incomeCategories, expenseCategories);
            }
        }
    }

}
