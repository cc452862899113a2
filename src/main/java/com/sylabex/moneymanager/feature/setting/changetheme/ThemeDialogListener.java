package com.sylabex.moneymanager.feature.setting.changetheme;

import android.app.Dialog;

import app.dialog.g_2;

import com.sylabex.moneymanager.feature.inputpin.InputPinActivity;

class ThemeDialogListener implements g_2.b_2 {
    final ChangeThemeActivity activity;

    ThemeDialogListener(ChangeThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Dialog dialog) {
        dialog.dismiss();
        // OK dismisses the dialog and opens InputPinActivity. This activity is not finished here.
        InputPinActivity.start(activity);
    }
}
