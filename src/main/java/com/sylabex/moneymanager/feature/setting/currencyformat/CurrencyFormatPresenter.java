/*
 * Loads and saves the show-currency and show-decimal flags, writing each change both to
 * preferences and to AppState so the stored and in-memory values agree. attach must run before
 * loadSettings or saveSettings because it creates the preferences manager they use. It also has
 * the view bind its widgets first.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat;

import android.content.Context;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.util.PreferencesManager;

public class CurrencyFormatPresenter implements ContextAware {
    private Context context;
    private PreferencesManager prefs;
    private CurrencyFormatView view;

    public CurrencyFormatPresenter(CurrencyFormatView view) {
        this.view = view;
    }

    public void loadSettings() {
        // Unset keys fall back to showing the currency and hiding decimals.
        boolean isShowCurrency = prefs.getBooleanWithDefault("isShowCurrency", true);
        boolean isShowDecimal = prefs.getBooleanWithDefault("isShowDecimal", false);
        view.showFormat(AppState.getCurrency(), isShowCurrency, isShowDecimal);
    }

    public void attach(Context context) {
        this.context = context;
        this.prefs = new PreferencesManager(context);

        view.hideEmpty();
        view.showProgress();
    }

    public void saveSettings(boolean isShowCurrencySymbol, boolean isShowDecimalFormat) {
        prefs.putBoolean("isShowCurrency", isShowCurrencySymbol);
        prefs.putBoolean("isShowDecimal", isShowDecimalFormat);

        AppState.setShowCurrencySymbol(isShowCurrencySymbol);
        AppState.setShowDecimals(isShowDecimalFormat);
        view.showError(context.getString(R.string.data_successfully_saved));
    }
}
