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
    final ReportExporter presenter;
    final String fileName;
    final String dateRange;
    final int format;
    final String reportTitle;
    final List categories;

    ExportTask(ReportExporter presenter, int format, String fileName, List categories, String dateRange, String reportTitle) {
        this.presenter = presenter;
        this.format = format;
        this.fileName = fileName;
        this.categories = categories;
        this.dateRange = dateRange;
        this.reportTitle = reportTitle;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        presenter.listener.refreshList();
    }

    @Override
    protected File doInBackground(Void... voids) {
        File fileWrite = null;
        double moneyCash = 0;
        // The carried-over balance is computed only while AppState.isCarryOver(). Otherwise 0 is
        // passed to the writers.
        if (AppState.isCarryOver()) {
            Calendar initialDate = Calendar.getInstance();
            initialDate.set(Calendar.YEAR, 1999);
            // MONTH is 0-based, so this start date is 1 February 1999.
            initialDate.set(Calendar.MONTH, 1);
            initialDate.set(Calendar.DAY_OF_MONTH, 1);
            initialDate.set(Calendar.HOUR, 0);
            initialDate.set(Calendar.MINUTE, 0);
            initialDate.set(Calendar.SECOND, 0);
            initialDate.set(Calendar.AM_PM, Calendar.AM);

            Calendar finalDate = Calendar.getInstance();
            // DAY_OF_MONTH comes from getFirstDayOfMonthIndex(): a value above 0 is used as the day, and 0
            // or less gives the month's last day. E.g. 5 gives year 6 and day 5; 0 gives year 1
            // and maxDay.
            int year = AppState.getFirstDayOfMonthIndex() + 1;
            int maxDay = finalDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            finalDate.set(Calendar.DAY_OF_MONTH, year > 1 ? year - 1 : maxDay);
            finalDate.set(Calendar.HOUR, 23);
            finalDate.set(Calendar.MINUTE, 59);
            finalDate.set(Calendar.SECOND, 59);
            finalDate.set(Calendar.AM_PM, Calendar.AM);

            // type 0 = expense, 1 = income
            double expense = presenter.sumByTypeAndDate(0, initialDate.getTime(), finalDate.getTime());
            double income = presenter.sumByTypeAndDate(1, initialDate.getTime(), finalDate.getTime());

            // Positive when income exceeds expense, e.g. 1200 - 450 = 750.
            moneyCash = income - expense;
        }

        try {
            switch (format) {
                case 0:
                    fileWrite = FileUtils.getFileInAppFolder(presenter.context, fileName + ".pdf");
                    presenter.writePdf(fileWrite, categories, dateRange, reportTitle, moneyCash);
                    break;
                case 1:
                    fileWrite = FileUtils.getFileInAppFolder(presenter.context, fileName + ".xls");
                    presenter.writeExcel(fileWrite, categories, dateRange, reportTitle, moneyCash);
                    break;
                // Any format other than 0 or 1 is written as .csv through writeExcel.
                default:
                    fileWrite = FileUtils.getFileInAppFolder(presenter.context, fileName + ".csv");
                    presenter.writeExcel(fileWrite, categories, dateRange, reportTitle, moneyCash);
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (WriteException ex) {
            ex.printStackTrace();
            return null;
        }

        return fileWrite;
    }

    @Override
    protected void onPostExecute(File file) {
        // onPostExecute runs on the main thread, so the listener can show dialogs.
        if (file != null) {
            presenter.listener.openFile(file);
        } else {
            presenter.listener.hideProgress();
        }

        presenter.listener.release();
    }
}
