package com.sylabex.moneymanager.feature.main;

import com.sylabex.moneymanager.base.SettingsView;

/**
 * Adds nothing to SettingsView; it gives MainPresenter its own view type.
 */
public interface MainView extends SettingsView {
}
