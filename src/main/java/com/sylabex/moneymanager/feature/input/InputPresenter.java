/*
 * Loads categories, and reads and writes transactions, through the application's greenDAO
 * DaoSession on behalf of InputView. attach must run first, because it fetches the session and
 * makes the view bind itself. Category lists are queried in an AsyncTask and delivered on the main
 * thread, where they also become the list getCategoryId indexes. Insert, update, delete and load
 * run on the caller's thread and report back through the matching view callback.
 */
package com.sylabex.moneymanager.feature.input;

import android.content.Context;
import android.os.AsyncTask;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class InputPresenter implements ContextAware {

    private InputView view;
    private Context context;
    private DaoSession daoSession;
    /**
     * The list last handed to the view; getCategoryId positions refer to it.
     */
    private List<Category> categories;

    public InputPresenter(InputView view) {
        this.view = view;
    }

    public void loadCategories(int transactionType) {
        new CategoryLoadTask(transactionType).execute();
    }

    private class CategoryLoadTask extends AsyncTask<String, Void, List<Category>> {

        private int type;

        public CategoryLoadTask(int type) {
            this.type = type;
        }

        @Override
        protected List<Category> doInBackground(String... params) {
            // Keeps categories whose type column matches the requested type's text, such as "0"
            // for expenses, sorted by name ascending.
            AbstractDao dao = daoSession.getCategoryDao();
            return dao.queryBuilder()
                    .where(CategoryDao.Properties.type.like("" + type))
                    .orderAsc(CategoryDao.Properties.name)
                    .list();
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            // Replaced on the main thread, together with the spinner's list.
            InputPresenter.this.categories = categories;
            InputPresenter.this.view.onCategoriesLoaded(categories);
        }
    }

    public void attach(Context context) {
        this.context = context;
        daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        view.hideEmpty();
        view.showProgress();
    }

    /**
     * Needs a completed category load and a position within the list last handed to the view.
     */
    public long getCategoryId(int position) {
        return categories.get(position).getId();
    }

    public void deleteTransaction(long transactionId) {
        daoSession.getTransactionDao().deleteByKey(transactionId);
        view.onDeleted();
    }

    /**
     * saveInTx with the id set updates the row with that id.
     */
    public void updateTransaction(long transactionId, long categoryId, String amount, int transactionType, String note, Date date) {
        AbstractDao dao = daoSession.getTransactionDao();
        Transaction transaction = new Transaction();
        transaction.setId(transactionId);
        transaction.setCategoryId(categoryId);
        transaction.setAmount(amount);
        transaction.setType(transactionType);
        transaction.setDescription(note);
        transaction.setDate(date);

        // Saved in its own transaction; view.onUpdated follows once it returns.
        dao.saveInTx(transaction);

        view.onUpdated();
    }

    public void insertTransaction(long categoryId, String amount, int type, String note, Date date) {
        AbstractDao dao = daoSession.getTransactionDao();
        Transaction transaction = new Transaction();
        transaction.setCategoryId(categoryId);
        transaction.setAmount(amount);
        transaction.setType(type);
        transaction.setDescription(note);
        transaction.setDate(date);

        // No id is set, so the key is assigned on insert.
        dao.insert(transaction);

        view.onInserted();
    }

    public void loadTransaction(long transactionId) {
        // Looked up by row id on the calling thread; the view fills its fields from the result.
        Transaction transaction = daoSession.getTransactionDao().loadByRowId(transactionId);
        view.showTransaction(transaction);
    }

}
