/*
 * Callbacks the carry-over presenter uses to show the stored flag and the result of saving it.
 */
package com.sylabex.moneymanager.feature.setting.carryover;

import com.sylabex.moneymanager.base.BaseView;

public interface CarryOverView extends BaseView {
    void showSaveResult(boolean state);

    void setCarryOverChecked(boolean isChecked);
}
