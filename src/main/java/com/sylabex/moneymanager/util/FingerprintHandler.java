/*
 * Wraps a FingerprintManager authentication request and forwards its outcome to the
 * FingerprintCallback supplied at construction. authenticate starts a request and cancel stops it;
 * the system then calls the overridden AuthenticationCallback methods. Success passes the
 * AuthenticationResult through. Errors, help prompts and failed matches all reach
 * onFingerprintError as a message string.
 */
package com.sylabex.moneymanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

public  class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    /**
     * Replaced on each authenticate call and null until the first one, which is why cancel checks
     * it.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintCallback callback;

    public interface FingerprintCallback {
        void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result);
        void onFingerprintError(String errorMsg);
    }

    public FingerprintHandler (Context mContext, FingerprintCallback fingerprintCallback) {
        context = mContext;
        callback = fingerprintCallback;
    }

    /**
     * Cancels the previous request and creates a fresh CancellationSignal on every call. Without
     * the USE_FINGERPRINT permission it returns silently, and no callback fires.
     */
    public void authenticate(FingerprintManager fingerprintManager,
                             FingerprintManager.CryptoObject cryptoObject) {
        cancel();
        cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passes no flags and no Handler, along with this object as the callback receiver.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                this, null);
    }

    /**
     * Stops the sensor listening; no callback fires after this.
     */
    public void cancel() {
        if (cancellationSignal != null) cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Prefixing with "" turns the CharSequence into a String, giving "null" if errString is
        // null.
        callback.onFingerprintError("" + errString);

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints, such as a partial scan, get the same generic text as a non-matching finger;
        // helpString is discarded.
        callback.onFingerprintError("Authentication failed");

    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFingerprintError("Authentication failed");
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onFingerprintSucceeded(result);

    }
}
