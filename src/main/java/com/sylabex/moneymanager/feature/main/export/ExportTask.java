/*
 * Runs one report export off the main thread: onPreExecute shows progress through
 * presenter.listener, doInBackground works out an optional carried-over balance and hands the
 * output file to one of the presenter's writers, and onPostExecute reports success or failure and
 * then releases the listener. The presenter supplies the listener, the Android context for the app
 * folder, the per-type sums and both writers. A null result from doInBackground means the export
 * failed.
 */
package com.sylabex.moneymanager.feature.main.export;

import android.os.AsyncTask;

import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.storage.FileUtils;

import jxl.write.WriteException;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

// Computes the carried-over balance and writes the report file in the background.
class ExportTask extends AsyncTask<Void, Void, File> {
    /**
     * Every callback and all the background work go through this one object.
     */
    final ReportExporter presenter;
    final String fileName;
    final String dateRange;
    final int format;
    final String reportTitle;
    /**
     * Raw list handed unchanged to whichever writer the format selects.
     */
    final List transactions;

    /**
     * Parameters come in a different order from the fields: format precedes fileName, and
     * transactions precedes dateRange.
     */
    ExportTask(ReportExporter presenter, int format, String fileName, List transactions, String dateRange, String reportTitle) {
        this.presenter = presenter;
        this.format = format;
        this.fileName = fileName;
        this.transactions = transactions;
        this.dateRange = dateRange;
        this.reportTitle = reportTitle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        presenter.listener.showProgress();
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = null;
        double carriedOver = 0;
        // The carried-over balance is computed only while AppState.isCarryOver(). Otherwise 0 is
        // passed to the writers.
        if (AppState.isCarryOver()) {
            // Start of the carried-over window. Calendar months count from 0, so MONTH 1 makes
            // this 1 February 1999, at midnight in the current time zone.
            Calendar initialDate = Calendar.getInstance();
            initialDate.set(Calendar.YEAR, 1999);
            initialDate.set(Calendar.MONTH, 1);
            initialDate.set(Calendar.DAY_OF_MONTH, 1);
            initialDate.set(Calendar.HOUR, 0);
            initialDate.set(Calendar.MINUTE, 0);
            initialDate.set(Calendar.SECOND, 0);
            initialDate.set(Calendar.AM_PM, Calendar.AM);

            // The window's end stays in the current month and year; only its day and time are set
            // below.
            Calendar finalDate = Calendar.getInstance();
            // DAY_OF_MONTH comes from getFirstDayOfMonthIndex(): a value above 0 is used as the day, and 0
            // or less gives the month's last day. E.g. 5 gives day 6 and the 5th; 0 gives day 1
            // and maxDay.
            int day = AppState.getFirstDayOfMonthIndex() + 1;
            int maxDay = finalDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            finalDate.set(Calendar.DAY_OF_MONTH, day > 1 ? day - 1 : maxDay);
            finalDate.set(Calendar.HOUR, 23);
            finalDate.set(Calendar.MINUTE, 59);
            finalDate.set(Calendar.SECOND, 59);
            finalDate.set(Calendar.AM_PM, Calendar.AM);

            // type 0 = expense, 1 = income
            double expense = presenter.sumByTypeAndDate(0, initialDate.getTime(), finalDate.getTime());
            double income = presenter.sumByTypeAndDate(1, initialDate.getTime(), finalDate.getTime());

            // Net balance over the window, e.g. income 500 and expense 320 give 180.
            carriedOver = income - expense;
        }

        try {
            // 0 writes a .pdf and 1 an .xls; any other value gets a .csv name but is written by
            // writeExcel, the same writer as 1.
            switch (format) {
                case 0:
                    file = FileUtils.getFileInAppFolder(presenter.context, fileName + ".pdf");
                    presenter.writePdf(file, transactions, dateRange, reportTitle, carriedOver);
                    break;
                case 1:
                    file = FileUtils.getFileInAppFolder(presenter.context, fileName + ".xls");
                    presenter.writeExcel(file, transactions, dateRange, reportTitle, carriedOver);
                    break;
                default:
                    file = FileUtils.getFileInAppFolder(presenter.context, fileName + ".csv");
                    presenter.writeExcel(file, transactions, dateRange, reportTitle, carriedOver);
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (WriteException ex) {
            ex.printStackTrace();
            return null;
        }

        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        // A non-null file means the chosen writer returned without throwing.
        if (file != null) {
            presenter.listener.openFile(file);
        } else {
            presenter.listener.showExportError();
        }

        // Runs on both paths, so the progress dialog shown in onPreExecute is closed either way.
        presenter.listener.release();
    }
}
