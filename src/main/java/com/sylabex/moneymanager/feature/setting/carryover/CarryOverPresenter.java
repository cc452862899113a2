/*
 * Reads and writes the carry-over flag under the "isCarryOver" preference key and tells the view
 * what to show. attach must come first: it creates the preferences store that loadState and
 * saveState both use, and it has the view bind its widgets.
 */
package com.sylabex.moneymanager.feature.setting.carryover;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.PreferencesManager;
import com.sylabex.moneymanager.model.AppState;

public class CarryOverPresenter implements ContextAware {
    private CarryOverView view;
    private PreferencesManager prefs;
    private Context context;

    public CarryOverPresenter(CarryOverView view) {
        this.view = view;
    }

    public void loadState() {
        boolean isActive = prefs.getBoolean("isCarryOver");
        view.setCarryOverChecked(isActive);
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void saveState(boolean isActive) {
        prefs.putBoolean("isCarryOver", isActive);
        // Turning carry-over on also sets AppState's carry-over flag, and turning it off clears it.
        AppState.setCarryOver(isActive);
        view.showSaveResult(isActive);
    }
}
