/*
 * Adds to the base view one call that displays the currency and both flags.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat;

import com.sylabex.moneymanager.base.BaseView;

public interface CurrencyFormatView extends BaseView {
    void showFormat(String currency, boolean isShowCurrency, boolean isShowDecimal);
}
