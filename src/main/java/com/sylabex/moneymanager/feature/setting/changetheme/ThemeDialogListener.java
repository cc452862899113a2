/*
 * Handles the success dialog's button: it dismisses the dialog, then opens the PIN input screen
 * from the theme activity.
 */
package com.sylabex.moneymanager.feature.setting.changetheme;

import android.app.Dialog;

import app.dialog.CustomDialog;

import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;

class ThemeDialogListener implements CustomDialog.NegativeListener {
    final ChangeThemeActivity activity;

    ThemeDialogListener(ChangeThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
        dialog.dismiss();
        InputPinActivity.start(activity);
    }
}
