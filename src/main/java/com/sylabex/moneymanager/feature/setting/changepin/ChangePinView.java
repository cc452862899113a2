/*
 * Callback the PIN presenter uses to enable or disable the inputs from the stored PIN, where null
 * means none.
 */
package com.sylabex.moneymanager.feature.setting.changepin;

import com.sylabex.moneymanager.base.BaseView;

public interface ChangePinView extends BaseView {
    void applyPinState(String pin);
}
