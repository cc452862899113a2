/*
 * Loads and changes categories through the application's DaoSession and reports each result back
 * to the view. attach must run first: it fetches the DaoSession that every other method uses, then
 * calls hideEmpty and showProgress. Loading runs in an AsyncTask whose result reaches
 * showCategories on the main thread. Add, save and delete run on the calling thread and then fire
 * the matching success callback.
 */
package com.sylabex.moneymanager.feature.category;

import android.content.Context;
import android.os.AsyncTask;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.dao.TransactionDao;

import java.util.List;

public class CategoryPresenter implements ContextAware {

    private Context context;
    private DaoSession daoSession;
    private CategoryView view;

    public CategoryPresenter(CategoryView view) {
        this.view = view;
    }

    public void loadCategories(int transactionType) {
        new LoadCategoriesTask(transactionType).execute(new String[0]);
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        this.daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        this.view.hideEmpty();
        this.view.showProgress();
    }

    /**
     * The category delete and the transaction delete run as two separate statements, not in one
     * transaction, before onDeleteSucceeded fires.
     */
    public void deleteCategory(Long categoryID) {
        this.daoSession.getCategoryDao().deleteByKey(categoryID);
        // Transactions of the removed category are deleted as well
        deleteTransactionsByCategory(categoryID);
        this.view.onDeleteSucceeded();
    }

    /**
     * Builds a fresh Category with only id, name and type set and stores it with saveInTx; with
     * the id set, this updates that row. Unlike addCategory, it does not capitalize the name.
     */
    public void saveCategory(Long id, String name, int type) {
        CategoryDao categoryDao = this.daoSession.getCategoryDao();
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setType(type);
        categoryDao.saveInTx(category);
        this.view.onEditSucceeded();
    }

    /**
     * Capitalizes only the first character and leaves the rest as typed, so food becomes Food. The
     * type is the value chosen in the dialog.
     */
    public void addCategory(String name, int type) {
        CategoryDao categoryDao = this.daoSession.getCategoryDao();
        Category category = new Category();
        category.setName(org.apache.commons.lang3.StringUtils.capitalize(name));
        category.setType(type);
        categoryDao.insert(category);
        this.view.onAddSucceeded();
    }

    public void deleteTransactionsByCategory(Long id) {
        this.daoSession.getTransactionDao().queryBuilder().where(TransactionDao.Properties.id_category.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        private int categoryType;

        public LoadCategoriesTask(int categoryType) {
            this.categoryType = categoryType;
        }

        /**
         * Filters with LIKE on the type digit as text, so type 1 matches '1', and sorts by name
         * ascending.
         */
        @Override
        protected List<Category> doInBackground(String... params) {
            return CategoryPresenter.this.daoSession.getCategoryDao().queryBuilder().where(CategoryDao.Properties.type.like("" + this.categoryType)).orderAsc(CategoryDao.Properties.name).list();
        }

        @Override
        protected void onPostExecute(List<Category> result) {
            CategoryPresenter.this.view.showCategories(result);
        }
    }
}
