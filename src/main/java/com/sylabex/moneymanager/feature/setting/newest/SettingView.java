/*
 * Callbacks SettingPresenter uses to refresh one summary label, report a data reset, or restart
 * through the splash screen.
 */
package com.sylabex.moneymanager.feature.setting.newest;

import com.sylabex.moneymanager.base.BaseView;

public interface SettingView extends BaseView {
    void refreshFirstDayOfMonth();

    void refreshFirstDayOfWeek();

    void refreshFirstMonthOfYear();

    void showDataCleared();

    void openSplash();
}
