package com.sylabex.moneymanager.base;

import android.app.Dialog;

/**
 * Dialog callback that closes the dialog and then the owner activity.
 */
class DialogDismissFinishListener implements c.a.a.g_2.b_2 {

    final BaseActivity owner;

    DialogDismissFinishListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(Dialog dialog) {
        // Dismissing first keeps the dialog from outliving the activity that finish() tears down.
        dialog.dismiss();
        owner.finish();
    }
}
