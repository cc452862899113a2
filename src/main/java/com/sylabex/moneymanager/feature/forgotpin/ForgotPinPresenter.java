/*
 * Reads the security question, its answer and the PIN from PreferencesManager and pushes them to a
 * ForgotPinView. attach must be called first, because it creates the PreferencesManager that
 * loadSecurityQuestion and sendPin both use.
 */
package com.sylabex.moneymanager.feature.forgotpin;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.PreferencesManager;

public class ForgotPinPresenter implements ContextAware {
    private Context context;
    private PreferencesManager preferences;
    private ForgotPinView view;

    public ForgotPinPresenter(ForgotPinView forgotPinView) {
        this.view = forgotPinView;
    }


    public void loadSecurityQuestion() {
        String question = preferences.getStringOrNull("question_security");
        String answer = preferences.getStringOrNull("answer_security");
        // With no stored question the view is left unchanged. The answer may still be null and is
        // passed through as it is.
        if (question != null) {
            view.showQuestion(question, answer);
        }
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        preferences = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void sendPin() {
        String pin = preferences.getStringOrNull("pin");
        // The PIN is null when none is stored and is forwarded unchanged.
        view.showPin(pin);
    }

}
