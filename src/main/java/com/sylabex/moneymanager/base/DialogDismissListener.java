package com.sylabex.moneymanager.base;

import android.app.Dialog;

/**
 * Dialog callback that only dismisses; the owner activity stays open.
 */
class DialogDismissListener implements c.a.a.g_2.b_2 {

    final BaseActivity owner;

    DialogDismissListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(Dialog dialog) {
        dialog.dismiss();
    }
}
