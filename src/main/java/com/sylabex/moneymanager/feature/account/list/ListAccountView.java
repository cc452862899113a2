package com.sylabex.moneymanager.feature.account.list;

import com.sylabex.moneymanager.base.SettingsView;

/**
 * Adds nothing beyond SettingsView; the list needs only those callbacks.
 */
public interface ListAccountView extends SettingsView {
}
