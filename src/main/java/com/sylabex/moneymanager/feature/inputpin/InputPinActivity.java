package com.sylabex.moneymanager.feature.inputpin;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.forgotpin.ForgotPinActivity;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.util.FingerprintHandler;
import com.sylabex.moneymanager.util.PreferencesManager;

/**
 * The PIN lock. With a PIN saved under "pin" it asks for it (or a fingerprint) before the main
 * screen opens; without one it opens the main screen at once. The extra "requestCode" of the
 * widgets is passed on to MainActivity.
 */
public class InputPinActivity extends BaseActivity implements FingerprintHandler.FingerprintCallback {
    private EditText pinInput;
    private TextView fingerprintText;
    private String pin;
    private int requestCode;
    private FingerprintHandler fingerprintHandler;

    /**
     * Starts the app again through the lock, closing every open screen (e.g. after a theme change).
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InputPinActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesManager prefs = new PreferencesManager(this);
        // Quick open turns a plain start into "add expense" (4); widgets bring their own code.
        requestCode = getIntent().getIntExtra("requestCode", prefs.getBoolean("isOnQuickAdd") ? 4 : 0);
        pin = prefs.getStringOrNull("pin");
        if (pin == null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_input_pin);
        setToolbarTitle(getString(R.string.app_name));
        pinInput = findViewById(R.id.etPin);
        fingerprintText = findViewById(R.id.tvFingerprint);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints()) {
            fingerprintText.setVisibility(View.VISIBLE);
            fingerprintHandler = new FingerprintHandler(this, this);
            fingerprintHandler.authenticate(fingerprintManager, null);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btForgotPin) {
            ForgotPinActivity.start(this);
        } else if (pin.equals(pinInput.getText().toString())) {
            openMain();
        } else {
            pinInput.setText("");
            showMessage(getString(R.string.sp_pin_wrong));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sensor stops listening, so no callback reaches the closed screen.
        if (fingerprintHandler != null) fingerprintHandler.cancel();
    }

    private void openMain() {
        MainActivity.start(this, requestCode);
        finish();
    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result) {
        openMain();
    }

    @Override
    public void onFingerprintError(String errorMsg) {
        fingerprintText.setText(errorMsg);
    }
}
