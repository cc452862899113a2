package com.sylabex.moneymanager.feature.setting.changepin;

import com.sylabex.moneymanager.base.SettingsView;

public interface ChangePinView extends SettingsView {
    /**
     * A null pin means no PIN is set, and the view then disables the inputs.
     */
    void applyPinState(String pin);
}
