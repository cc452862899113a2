package com.sylabex.moneymanager.feature.setting.currencyformat;

import com.sylabex.moneymanager.base.SettingsView;

/**
 * View for the currency format screen, filled by CurrencyFormatPresenter.
 */
public interface CurrencyFormatView extends SettingsView {
    void showFormat(String currency, boolean isShowCurrency, boolean isShowDecimal);
}
