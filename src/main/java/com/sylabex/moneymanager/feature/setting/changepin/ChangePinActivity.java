/*
 * Settings screen that turns a PIN lock on or off and sets the PIN, its confirmation, and a
 * security question and answer. The presenter's attach calls hideEmpty to bind the fields, then
 * showProgress to install the switch listener, and only then loadPin. The stored PIN therefore
 * sets the switch while the listener is already active. Toggling the switch enables or dims the
 * four inputs and clears them all. Saving with the switch on validates the inputs first; saving
 * with it off stores the cleared fields.
 */
package com.sylabex.moneymanager.feature.setting.changepin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.InputValidator;

public class ChangePinActivity extends BaseActivity implements ChangePinView, View.OnClickListener {
    private EditText pinField;
    private EditText confirmPinField;
    private EditText questionField;
    private EditText answerField;
    private TextView statusText;
    private Switch pinSwitch;
    private ChangePinPresenter presenter;

    /**
     * Checking the switch here fires its listener when the state changes. The listener calls this
     * method again, where the switch is already checked so nothing recurses, and then clears all
     * four fields.
     */
    private void enableInputs() {
        pinSwitch.setChecked(true);
        statusText.setText(getString(R.string.active_pin));
        pinField.setEnabled(true);
        pinField.requestFocus();
        pinField.setAlpha(1f);
        confirmPinField.setEnabled(true);
        confirmPinField.setAlpha(1f);
        questionField.setEnabled(true);
        questionField.setAlpha(1f);
        answerField.setEnabled(true);
        answerField.setAlpha(1f);
    }

    /**
     * Inputs are dimmed to half opacity as well as disabled, so the off state is visible.
     */
    private void disableInputs() {
        pinSwitch.setChecked(false);
        statusText.setText(getString(R.string.inactive_pin));
        pinField.setEnabled(false);
        pinField.setAlpha(0.5f);
        confirmPinField.setEnabled(false);
        confirmPinField.setAlpha(0.5f);
        questionField.setEnabled(false);
        questionField.setAlpha(0.5f);
        answerField.setEnabled(false);
        answerField.setAlpha(0.5f);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ChangePinActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showProgress() {
        // Every toggle clears the fields. A PIN loaded as active still shows empty inputs, and
        // switching off wipes typed values before a save.
        pinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                enableInputs();
            } else {
                disableInputs();
            }

            pinField.setText("");
            confirmPinField.setText("");
            questionField.setText("");
            answerField.setText("");
        });

    }

    @Override
    public void applyPinState(String pin) {
        // Only a null PIN shows the lock as off; any stored string turns it on.
        if (pin == null) {
            disableInputs();
        } else {
            enableInputs();
        }

    }

    @Override
    public void hideEmpty() {
        findViewById(R.id.ibSave).setVisibility(View.VISIBLE);
        pinSwitch = findViewById(R.id.sPin);
        answerField = findViewById(R.id.etAnswer);
        questionField = findViewById(R.id.etQuestion);
        statusText = findViewById(R.id.tvStatus);
        pinField = findViewById(R.id.etPin);
        confirmPinField = findViewById(R.id.etConfirmPin);
        confirmPinField.addTextChangedListener(new ConfirmPinWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibSave) {
            if (pinSwitch.isChecked()) {
                // Checks run in order and stop at the first failure: PIN length, then a
                // case-insensitive match with the confirmation, then confirmation length, then a
                // non-empty question and a non-empty answer.
                if (!InputValidator.validate(this, pinField, InputValidator.ValidationType.PINLENGTH)) {
                    return;
                } else if (!(pinField.getText().toString()).equalsIgnoreCase(confirmPinField.getText().toString())) {
                    showWarning(getString(R.string.pin_not_match));
                    return;
                } else if (!InputValidator.validate(this, confirmPinField, InputValidator.ValidationType.PINLENGTH)) {
                    return;
                } else if (!InputValidator.validate(this, questionField, InputValidator.ValidationType.QUESTIONSECURITYEMPTY)) {
                    return;
                } else if (!InputValidator.validate(this, answerField, InputValidator.ValidationType.QUESTIONSECURITYEMPTY)) {
                    return;
                }
            }

            // With the switch off, the listener has already cleared the fields, so an empty PIN is
            // sent and the presenter stores null. The success message follows unconditionally
            // because savePin reports nothing back.
            presenter.savePin(pinField.getText().toString(), questionField.getText().toString(), answerField.getText().toString());
            showSuccess(getString(R.string.set_pin_successfully));
        } else if (view.getId() == R.id.btCancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        setToolbarTitle(getString(R.string.set_pin));
        setHomeAsUp(true);
        presenter = new ChangePinPresenter(this);
        presenter.attach(this);
        // Must follow attach, which creates the preferences and installs the switch listener that
        // loading depends on.
        presenter.loadPin();
    }
}
