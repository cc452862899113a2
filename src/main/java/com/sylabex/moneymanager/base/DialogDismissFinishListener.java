/*
 * Negative-button handler for the custom dialog that dismisses the dialog and then finishes the
 * owning activity.
 */
package com.sylabex.moneymanager.base;

import android.app.Dialog;

class DialogDismissFinishListener implements app.dialog.CustomDialog.NegativeListener {

    final BaseActivity owner;

    DialogDismissFinishListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
        dialog.dismiss();
        owner.finish();
    }
}
