package com.sylabex.moneymanager.feature.forgotpin;

import com.sylabex.moneymanager.base.SettingsView;

public interface ForgotPinView extends SettingsView {
    void showQuestion(String question, String answer);

    void showPin(String pin);
}
