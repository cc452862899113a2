package com.sylabex.moneymanager.feature.main.export;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import c.d.b.H;
import c.d.b.I;
import c.d.b.e_2;
import c.d.b.f.Qa;
import c.d.b.f.Ua;
import c.d.b.f.xb;
import c.d.b.k_2;
import c.d.b.l;
import c.d.b.q;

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

import g.c.c_2;
import g.e.d_2;
import g.e.i_2;
import g.e.j_2;
import g.e.m;
import g.e.n;
import g.o;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Builds spreadsheet and PDF reports of transactions. attachContext must run before any other
 * call, since it sets the context and the database session they all use.
 */
public class ReportExporter implements Marker {
    Context context;
    ExportListener listener;

    private double expenseTotal;
    private double incomeTotal;
    private double balance;

    private DaoSession daoSession;

    /**
     * Totals start at zero and only change in loadTransactions, so a report written before that
     * call shows zero income, expense and balance.
     */
    public ReportExporter(ExportListener contract) {
        expenseTotal = 0;
        incomeTotal = 0;
        balance = 0;
        listener = contract;
    }


    /**function to create spreadsheet file*/
    public void writeExcel(File file, List<Transaction> listTransaction,
                           String dateTransactions, String nameOfReport, double carriedOver) throws g.e.a.p , IOException {
        if(!file.exists()) {
            file.createNewFile();
        }
        // Positions are given as column first, then row. Rows 1 to 5 hold the summary, row 7 the
        // column headers, and transactions start on row 8.
        m workbook =  o.a(file);
        g.e.l excel = workbook.a(nameOfReport, 0);

        try {
            /**get currency*/
            String currency  = AppState.getNameIfReady();

            /**set font and alignment cell*/
            j_2 fontHeader = new j_2(j_2.r, 12);
            fontHeader.a(g.c.e_2.c);
            fontHeader.a(j_2.w);
            i_2 cellFormatHeader = new i_2 (fontHeader);
            cellFormatHeader.a(g.c.b_2.b, c_2.c);

            j_2 fontTransaction = new j_2(j_2.r, 12);
            fontTransaction.a(g.c.e_2.c);
            i_2 cellFormatTransaction = new i_2(fontTransaction);
            cellFormatTransaction.a(g.c.b_2.b, c_2.c);

            i_2 cellFormatLeft= new i_2(fontHeader);//left
            i_2 cellFormatRight= new i_2(fontTransaction);//right

            /**create cell date*/
            excel.a(new d_2(1,1, context.getString(R.string.date), cellFormatLeft));
            excel.a(new d_2(3,1, dateTransactions + "", cellFormatRight));

            /**create cell income*/
            excel.a(new d_2(1,2, context.getString(R.string.income), cellFormatLeft));
            excel.a(new d_2(3,2, "" + currency + NumberFormatter.formatAmount(incomeTotal + ""), cellFormatRight));

            /**create cell expense*/
            excel.a(new d_2(1,3, context.getString(R.string.expense), cellFormatLeft));
            excel.a(new d_2(3,3, "" + currency + NumberFormatter.formatAmount(expenseTotal + ""), cellFormatRight));

            /**create cell saldo*/
            excel.a(new d_2(1,4, context.getString(R.string.saldo), cellFormatLeft));
            excel.a(new d_2(3,4, "" + currency + NumberFormatter.formatAmount(balance + ""), cellFormatRight));

            // The carry over row is written only in this state, so row 5 stays empty otherwise.
            if(AppState.isLocked()) {
                /**create cell carry over*/
                excel.a(new d_2(1,5, context.getString(R.string.carry_over), cellFormatLeft));
                excel.a(new d_2(3,5, "" + currency + NumberFormatter.formatAmount(carriedOver + ""), cellFormatRight));
            }

            /**set column width*/
            excel.b(1,6);
            excel.a(new d_2(1,7, "No", cellFormatHeader));
            excel.b(2,16);
            excel.a(new d_2(2,7, context.getString(R.string.date), cellFormatHeader));
            excel.b(3,16);
            excel.a(new d_2(3,7, context.getString(R.string.transaction), cellFormatHeader));
            excel.b(4,16);
            excel.a(new d_2(4,7, context.getString(R.string.expense), cellFormatHeader));
            excel.b(5,16);
            excel.a(new d_2(5,7, context.getString(R.string.income), cellFormatHeader ));
            excel.b(6,16);
            excel.a(new d_2(6,7, context.getString(R.string.category), cellFormatHeader));

            /**create array transaction*/
            for (int i = 0; i < listTransaction.size(); i++) {
                Transaction t = listTransaction.get(i);
                int no = i+1;
                excel.a(new d_2(1,8+i, "" + no, cellFormatTransaction));
                excel.a(new d_2(2,8+i, "" + DateFormatter.formatDayMonthYearShort(t.getDate()), cellFormatTransaction));
                excel.a(new d_2(3,8+i, "" + t.getDescription(), cellFormatTransaction));
                // Type 0 is an expense and any other type is income, the same rule used for the
                // totals in loadTransactions.
                if(t.getType() == 0) {
                    excel.a(new d_2(4,8+i, currency + NumberFormatter.formatAmount(t.getAmount()), cellFormatTransaction));
                    excel.a(new d_2(5,8+i, "" + currency + "0", cellFormatTransaction));
                } else {
                    excel.a(new d_2(4,8+i, "" + currency + "0", cellFormatTransaction));
                    excel.a(new d_2(5,8+i, currency + NumberFormatter.formatAmount(t.getAmount()), cellFormatTransaction));
                }
                // The session is set before getCategory so the category relation has a session to
                // load through.
                listTransaction.get(i).setDaoSession(daoSession);
                excel.a(new d_2(6,8+i, "" + t.getCategory().getName(), cellFormatTransaction));
            }

            // The last transaction sits on row 7 + size, so the footer leaves rows 8 + size to 10
            // + size empty. With 3 transactions, rows 8 to 10 hold data and the footer is on rows
            // 14 and 15.
            excel.a(new d_2(1,11 + listTransaction.size(), context.getString(R.string.this_file_was_created_by), cellFormatTransaction));
            excel.a(new d_2(1,12 + listTransaction.size(), "Download : https://play.google.com/store/apps/details?id=com.example.moneyapp", cellFormatTransaction));

        } catch (n e) {
            e.printStackTrace();
        }

        // These run after the catch, so they are reached even when adding a cell fails partway.
        workbook.c();
        workbook.b();
    }

    /**function to create pdf file*/
    final void writePdf(File file, List<Transaction> listTransaction, String dateTransactions,
                         String nameOfReport, double carriedOver) throws IOException {
        if(!file.exists()) {
            file.createNewFile();
        }

        try {
            /**get currency*/
            String currency  = AppState.getNameIfReady();

            FileOutputStream output = new FileOutputStream(file);
            k_2 document = new k_2();
            xb.a(document, output);
            document.b();

            q fontTitle = new q(q.a_2.HELVETICA, 22f, 1);
            H title = new H(nameOfReport, fontTitle);
            title.a(1);
            document.a(title);

            /**new line*/
            document.a(new H("   "));
            document.a(new H("   "));

            Ua tableHeaderTransaction = new Ua(2);
            tableHeaderTransaction.c(500f);
            tableHeaderTransaction.f(true);
            // There is one entry per column of the two-column table. The first column gets 120 /
            // (120 + 380) = 24% of the width.
            int[] relativeWidthsHeader = { 120, 380};
            tableHeaderTransaction.a(relativeWidthsHeader);
            tableHeaderTransaction.o().b(0);

            Qa cell = new Qa();
            cell.b(0);
            cell.g(1);
            cell.l(21f);

            /**set font header date, income, expense, saldo, carry over*/
            q fontHeader = new q();
            fontHeader.a(e_2.e);
            fontHeader.a(1);

            Qa cellHeader = new Qa();
            cellHeader.b(3);
            cellHeader.g(1);
            cellHeader.l(21f);

            /**set vertical space*/
            for (int i = 0; i < 2; i++) {
                Qa spaceCell = new Qa(new I(" "));
                spaceCell.b(3);
                spaceCell.g(1);
                spaceCell.k(3f);
                tableHeaderTransaction.a(spaceCell);
            }

            for (int i = 0; i < 2; i++) {
                Qa spaceCell = new Qa(new I(" "));
                spaceCell.b(0);
                spaceCell.g(1);
                spaceCell.k(12f);
                tableHeaderTransaction.a(spaceCell);
            }

            /**create cell date*/
            cell.a(new I(context.getString(R.string.date), fontHeader));
            tableHeaderTransaction.a(cell);
            cell.a(new I(": " + dateTransactions + ""));
            tableHeaderTransaction.a(cell);

            /**create cell income*/
            cell.a(new I(context.getString(R.string.income), fontHeader));
            tableHeaderTransaction.a(cell);
            cell.a(new I(": " + currency + NumberFormatter.formatAmount(incomeTotal + "")));
            tableHeaderTransaction.a(cell);

            /**create cell expense*/
            cell.a(new I(context.getString(R.string.expense), fontHeader));
            tableHeaderTransaction.a(cell);
            cell.a(new I(": " + currency + NumberFormatter.formatAmount(expenseTotal + "")));
            tableHeaderTransaction.a(cell);

            /**create cell saldo*/
            cell.a(new I(context.getString(R.string.saldo), fontHeader));
            tableHeaderTransaction.a(cell);
            cell.a(new I(": " + currency + NumberFormatter.formatAmount(balance + "")));
            tableHeaderTransaction.a(cell);

            if(AppState.isLocked()) {
                /**create cell carry over*/
                cell.a(new I(context.getString(R.string.carry_over), fontHeader));
                tableHeaderTransaction.a(cell);
                cell.a(new I(": " + currency + NumberFormatter.formatAmount(carriedOver + "")));
                tableHeaderTransaction.a(cell);
            }

            document.a(tableHeaderTransaction);

            /**new line*/
            document.a(new H("   "));

            Ua tableTransactionDetail = new Ua(6);
            tableTransactionDetail.c(500f);
            tableTransactionDetail.f(true);

            /**set width table*/
            int[] relativeWidths = { 30, 75, 110, 110, 100, 75};
            tableTransactionDetail.a(relativeWidths);
            tableTransactionDetail.o().b(0);

            /**header column*/
            cellHeader.a(new I("No", fontHeader));
            tableTransactionDetail.a(cellHeader);
            cellHeader.a(new I(context.getString(R.string.date), fontHeader));
            tableTransactionDetail.a(cellHeader);
            cellHeader.a(new I(context.getString(R.string.transaction), fontHeader));
            tableTransactionDetail.a(cellHeader);
            cellHeader.a(new I(context.getString(R.string.expense), fontHeader));
            tableTransactionDetail.a(cellHeader);
            cellHeader.a(new I(context.getString(R.string.income), fontHeader));
            tableTransactionDetail.a(cellHeader);
            cellHeader.a(new I(context.getString(R.string.category), fontHeader));
            tableTransactionDetail.a(cellHeader);

            /**create array transaction*/
            for (int i = 0; i < listTransaction.size(); i++) {
                Transaction t = listTransaction.get(i);
                int no = i+1;
                cell.a(new I("" + no));
                tableTransactionDetail.a(cell);
                cell.a(new I("" + DateFormatter.formatDayMonthYearShort(t.getDate())));
                tableTransactionDetail.a(cell);
                cell.a(new I("" + t.getDescription()));
                tableTransactionDetail.a(cell);
                // Each branch adds the first amount cell and leaves the second one set. The add
                // after the if appends it, so every row ends with six cells.
                if(t.getType() == 0) {
                    cell.a(new I(currency + NumberFormatter.formatAmount(t.getAmount())));
                    tableTransactionDetail.a(cell);
                    cell.a(new I( currency + "0"));
                } else {
                    cell.a(new I( currency + "0"));
                    tableTransactionDetail.a(cell);
                    cell.a(new I(currency + NumberFormatter.formatAmount(t.getAmount())));
                }
                tableTransactionDetail.a(cell);

                listTransaction.get(i).setDaoSession(daoSession);
                cell.a(new I("" + t.getCategory().getName()));
                tableTransactionDetail.a(cell);

                /**set vertical space*/
                if(i == listTransaction.size()-1) {
                    // Spacer cells come in groups of six so that each group fills a whole row of
                    // the six-column table.
                    for (int j = 0; j < 6; j++) {
                        Qa spaceCell = new Qa(new I(" "));
                        spaceCell.b(0);
                        spaceCell.g(1);
                        spaceCell.k(12f);
                        tableTransactionDetail.a(spaceCell);
                    }

                    for (int j = 0; j < 6; j++) {
                        Qa spaceCell = new Qa(new I(" "));
                        spaceCell.b(3);
                        spaceCell.g(1);
                        spaceCell.k(3f);
                        tableTransactionDetail.a(spaceCell);
                    }
                }
            }

            document.a(tableTransactionDetail);

            /**new line*/
            document.a(new H("   "));
            document.a(new H("   "));
            document.a(new H("   "));

            document.a(new H("   " + context.getString(R.string.this_file_was_created_by)));
            document.a(new H("   Download : https://play.google.com/store/apps/details?id=com.example.moneyapp"));

            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (l e) {
            e.printStackTrace();
        }

    }

    /**
     * Both date bounds are inclusive and are compared as epoch milliseconds. The type is bound as
     * a string parameter.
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
        cursor.moveToFirst();
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }

    public void loadCategories() {
        new CategoryLoadTask().execute();
    }

    /**
     * The application context must be a MainApplication, or this cast throws ClassCastException.
     */
    public void attachContext(Context c) {
        context = c;
        daoSession = (((MainApplication) c.getApplicationContext()).getDaoSession());
    }

    public void loadTransactions( String nameFile, int mode, int formatFile, String nameMonth,
                                  Date startDate, Date endDate, List<String> categories, int sort ) {

        AbstractDao dao = daoSession.getTransactionDao();
        // The file name joins the two names with a space, for example "Report" and "Jan" give
        // "Report Jan".
        String fileName = nameFile + " " + nameMonth;
        List<Transaction> listTransaction;
        // Mode -1 takes every type, mode 0 or 1 filters by that type, and any other value filters
        // by the given category ids.
        if(mode == -1) {
            /**list transaction for all type*/
            listTransaction = dao
                    .queryBuilder()
                    .where(TransactionDao.Properties.Date.between(startDate.getTime(), endDate.getTime()))
                    .orderAsc(TransactionDao.Properties.Date)
                    .list();
        } else if(mode != 0 && mode != 1) {
            /**list transaction for the selected categories*/
            listTransaction = dao.queryRaw("where id_category in ("+ k.a.a.b.b_2.a(categories, ",") +") and date >=" + startDate.getTime() + " and date <=" + endDate.getTime() +" order by date asc");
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
            // Queries return dates in ascending order, so sort 0 gives newest first. Any other
            // value keeps the oldest first.
            Collections.reverse(listTransaction);
        }

        // The totals are reset on every call, so they describe only this list and never add up
        // across exports.
        expenseTotal = 0;
        incomeTotal = 0;

        /**count total expense and income*/
        for (int i = 0; i < listTransaction.size(); i++) {
            if (listTransaction.get(i).getType() == 0) {
                // Amounts are stored as text. A value that is not a number throws
                // NumberFormatException here.
                expenseTotal = expenseTotal + Double.parseDouble(listTransaction.get(i).getAmount());
            } else {
                incomeTotal = incomeTotal + Double.parseDouble(listTransaction.get(i).getAmount());
            }
        }

        // For example, income 500 and expense 120 give a balance of 380. The balance is negative
        // when expense exceeds income.
        balance = incomeTotal - expenseTotal;

        // The task starts only after the totals are set, so the report it writes sees the totals
        // for this list.
        new ExportTask(this, formatFile, fileName, listTransaction, nameMonth, nameFile).execute();

    }

    public void handleClick(View view) {
        // The click is passed on before the view is refreshed.
        listener.onViewClicked(view);
        listener.refreshView();
    }


    private class CategoryLoadTask extends AsyncTask<String, Void, Boolean> {

        public CategoryLoadTask() {}
        private List<Category> incomeCategories;
        private List<Category> expenseCategories;

        @Override
        protected Boolean doInBackground(String... strs) {
            /**load data category*/
            AbstractDao dao = daoSession.getCategoryDao();
            // Clearing cached category entities makes the queries below return current rows.
            dao.detachAll();
            try {
                /**get category expense and income*/
                expenseCategories = dao.queryBuilder().where(CategoryDao.Properties.type.like("0")).orderAsc(CategoryDao.Properties.name).list();
                incomeCategories = dao.queryBuilder().where(CategoryDao.Properties.type.like("1")).orderAsc(CategoryDao.Properties.name).list();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, onPostExecute skips the listener, so no category callback is made at
                // all.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (ret) {
                // This runs on the main thread, after both lists have been filled.
                listener.onCategoriesLoaded(incomeCategories, expenseCategories);
            }
        }
    }

}
