/*
 * Adds to the base view a callback for a completed currency save.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import com.sylabex.moneymanager.base.BaseView;

public interface CurrencyView extends BaseView {
    void showSaveSuccess();
}
