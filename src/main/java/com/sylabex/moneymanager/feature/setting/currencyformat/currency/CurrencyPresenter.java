/*
 * Saves the picked currency to preferences under the currency key and to AppState, then tells the
 * view the save succeeded. attach creates the preferences manager and has the view bind its
 * widgets, so it must run before saveCurrency.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.util.PreferencesManager;

public class CurrencyPresenter implements ContextAware {
    private Context context;
    private PreferencesManager prefs;
    private CurrencyView view;

    public CurrencyPresenter(CurrencyView view) {
        this.view = view;
    }

    public void attach(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void saveCurrency(String currency) {
        prefs.putString("currency", currency);
        AppState.setCurrency(currency);
        view.showSaveSuccess();
    }
}
