/*
 * Negative-button listener for CustomDialog that just closes the dialog it is handed.
 */
package com.sylabex.moneymanager.util;

import android.app.Dialog;

import app.dialog.CustomDialog;

final class DismissDialogListener implements CustomDialog.NegativeListener {
    DismissDialogListener() {
    }

    @Override
    public void onButtonClick(Dialog dialog) {
        dialog.dismiss();
    }
}
