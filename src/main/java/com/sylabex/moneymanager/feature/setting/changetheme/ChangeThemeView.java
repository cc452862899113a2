package com.sylabex.moneymanager.feature.setting.changetheme;

import com.sylabex.moneymanager.base.SettingsView;

public interface ChangeThemeView extends SettingsView {
    /**
     * Called once the colour and theme name have been stored.
     */
    void showSuccessDialog();
}
