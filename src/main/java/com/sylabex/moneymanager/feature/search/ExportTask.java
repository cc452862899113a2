/*
 * Writes a list of transactions to a file in the app folder off the main thread, then reports the
 * outcome to the presenter's view. The presenter supplies the context, the totals and both
 * writers. So attach must have set the context, and exportTransactions must have computed the
 * totals, before execute runs. Progress is hidden after either outcome.
 */
package com.sylabex.moneymanager.feature.search;

import android.os.AsyncTask;

import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.storage.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class ExportTask extends AsyncTask<Void, Void, File> {
    final SearchPresenter presenter;
    final int format;
    final String fileName;
    final int filterType;
    final String period;
    final String title;
    final List<Transaction> transactions;

    ExportTask(SearchPresenter presenter, int format, String fileName, List transactions, String period, int filterType, String title) {
        this.presenter = presenter;
        this.format = format;
        this.fileName = fileName;
        this.transactions = transactions;
        this.period = period;
        this.filterType = filterType;
        this.title = title;
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            File file;
            // Format 0 is PDF and 1 is .xls. Any other value gives a .csv file name that is filled
            // by the same spreadsheet writer as .xls.
            if (this.format == 0) {
                file = FileUtils.getFileInAppFolder(this.presenter.context, this.fileName + ".pdf");
                this.presenter.writePdf(file, this.transactions, this.period, this.filterType, this.title);
            } else if (this.format == 1) {
                file = FileUtils.getFileInAppFolder(this.presenter.context, this.fileName + ".xls");
                this.presenter.writeExcel(file, this.transactions, this.period, this.filterType, this.title);
            } else {
                file = FileUtils.getFileInAppFolder(this.presenter.context, this.fileName + ".csv");
                this.presenter.writeExcel(file, this.transactions, this.period, this.filterType, this.title);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (jxl.write.WriteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        if (result != null) {
            this.presenter.view.openExportedFile(result);
        } else {
            this.presenter.view.showExportError();
        }
        this.presenter.view.hideProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // showEmpty is called before the background work starts; hideProgress follows later in
        // onPostExecute.
        this.presenter.view.showEmpty();
    }
}
