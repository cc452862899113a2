package com.sylabex.moneymanager.base;

import android.app.Dialog;

/**
 * Dialog callback that only dismisses; the owner activity stays open.
 */
class DialogDismissConfirmListener implements app.dialog.CustomDialog.NegativeListener {

    final BaseActivity owner;

    DialogDismissConfirmListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
        dialog.dismiss();
    }
}
