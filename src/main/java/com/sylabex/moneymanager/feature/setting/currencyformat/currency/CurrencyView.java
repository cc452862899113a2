package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import com.sylabex.moneymanager.base.SettingsView;

/**
 * View for the currency list screen.
 */
public interface CurrencyView extends SettingsView {
    void showSaveSuccess();
}
