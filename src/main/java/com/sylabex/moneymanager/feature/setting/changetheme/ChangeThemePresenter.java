/*
 * Stores the chosen theme color and name under the "themeColor" and "themeName" preference keys,
 * then asks the view to confirm with a dialog. attach must run first because it creates the
 * preferences store; it also triggers the view's spinner setup through hideEmpty.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.PreferencesManager;

public class ChangeThemePresenter implements ContextAware {
    private ChangeThemeView view;
    private PreferencesManager prefs;
    private Context context;

    public ChangeThemePresenter(ChangeThemeView view) {
        this.view = view;
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void saveTheme(String colorHex, String themeName) {
        prefs.putString("themeColor", colorHex);
        prefs.putString("themeName", themeName);
        view.showSuccessDialog();
    }
}
