/*
 * Callback the theme presenter uses to confirm that the chosen color was saved.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import com.sylabex.moneymanager.base.BaseView;

public interface ChangeThemeView extends BaseView {
    void showSuccessDialog();
}
