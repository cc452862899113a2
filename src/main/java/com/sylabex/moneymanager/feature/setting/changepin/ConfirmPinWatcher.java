/*
 * Checks the PIN confirmation after every edit: it looks up both fields from the activity on each
 * call and sets or clears an error on the confirmation field.
 */
package com.sylabex.moneymanager.feature.setting.changepin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.mymoneydiary.R;

/**
 * Marks the confirmation field while its text differs from the PIN field.
 */
class ConfirmPinWatcher implements TextWatcher {
    final ChangePinActivity activity;

    ConfirmPinWatcher(ChangePinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText pinField = activity.findViewById(R.id.etPin);
        EditText confirmPinField = activity.findViewById(R.id.etConfirmPin);
        // The watched text s is compared with the PIN field. An empty s always clears the error,
        // so a blank confirmation is never marked.
        if (s.length() > 0 && !s.toString().equals(pinField.getText().toString())) {
            confirmPinField.setError(activity.getString(R.string.pin_not_match));
        } else {
            confirmPinField.setError(null);
        }
    }
}
