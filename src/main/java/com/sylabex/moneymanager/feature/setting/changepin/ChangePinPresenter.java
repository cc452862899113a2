/*
 * Loads and saves the PIN and its security question and answer under the "pin",
 * "question_security" and "answer_security" preference keys. attach must come first: it creates
 * the preferences store used by loading and saving, and it has the view bind its fields and
 * install the switch listener before loadPin applies the stored value.
 */
package com.sylabex.moneymanager.feature.setting.changepin;

import android.content.Context;

import com.sylabex.moneymanager.base.ContextAware;
import com.sylabex.moneymanager.util.PreferencesManager;

public class ChangePinPresenter implements ContextAware {
    private ChangePinView view;
    private PreferencesManager prefs;
    private Context context;


    public ChangePinPresenter(ChangePinView view) {
        this.view = view;
    }

    public void loadPin() {
        String pin = prefs.getStringOrNull("pin");
        view.applyPinState(pin);
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
        view.hideEmpty();
        view.showProgress();
    }

    public void savePin(String pin, String question, String answer) {
        // An empty PIN disables the PIN lock
        if (pin.isEmpty()) {
            pin = null;
        }

        // The question and answer are written as given even when the PIN becomes null.
        prefs.putString("pin", pin);
        prefs.putString("question_security", question);
        prefs.putString("answer_security", answer);
    }
}
