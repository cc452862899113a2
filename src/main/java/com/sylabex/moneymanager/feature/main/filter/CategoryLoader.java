/*
 * Loads expense and income categories off the main thread through greenDAO and passes both lists
 * to the listener. attachContext must run before loadCategories, because the background task reads
 * the DaoSession it stores. bindView only forwards the view to the listener and then asks it to
 * load data.
 */
package com.sylabex.moneymanager.feature.main.filter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.Marker;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.dao.CategoryDao;
import com.sylabex.moneymanager.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class CategoryLoader implements Marker {

  private CategoryFilterListener listener;
  private Context context;
  private DaoSession daoSession;

  public CategoryLoader(CategoryFilterListener listener) {
    this.listener = listener;
  }

  public void loadCategories() {
    // Each call starts a new task; results arrive later through onCategoriesLoaded.
    new LoadCategoriesTask().execute();
  }

  public void attachContext(Context context) {
    this.context = context;
    // The application context must be a MainApplication, or the cast throws.
    daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
  }

  public void bindView(View view) {
    listener.bindView(view);
    listener.loadData();
  }

  private class LoadCategoriesTask extends AsyncTask<String, Void, Boolean> {

    private List<Category> incomes;
    private List<Category> expenses;

    public LoadCategoriesTask() {
    }

    @Override
    protected Boolean doInBackground(String... strings) {
      AbstractDao categoryDao = daoSession.getCategoryDao();
      // Clears the DAO's identity scope, so rows are read as new objects rather than ones cached
      // from an earlier load.
      categoryDao.detachAll();

      try {
        // type "0" holds expense categories, type "1" income categories
        expenses = categoryDao.queryBuilder().where(CategoryDao.Properties.type.like("0")).orderAsc(CategoryDao.Properties.name).list();
        incomes = categoryDao.queryBuilder().where(CategoryDao.Properties.type.like("1")).orderAsc(CategoryDao.Properties.name).list();
      } catch (Exception e) {
        e.printStackTrace();
        // On failure no callback runs, so the listener never receives lists.
        return false;
      }
      return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
      if (success) {
        // onPostExecute runs on the main thread, so the listener may touch views.
        listener.onCategoriesLoaded(incomes, expenses);
      }
    }
  }
}
