/*
 * Negative-button handler that only dismisses the dialog; the owning activity it keeps goes
 * unused.
 */
package com.sylabex.moneymanager.base;

import android.app.Dialog;

class DialogDismissListener implements app.dialog.CustomDialog.NegativeListener {

    final BaseActivity owner;

    DialogDismissListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
        dialog.dismiss();
    }
}
