/*
 * No-op negative callback that the builder installs by default, so clicking the button does
 * nothing and leaves the dialog open.
 */
package app.dialog;

import android.app.Dialog;

class DefaultNegativeListener implements CustomDialog.NegativeListener {
    final CustomDialog.CustomDialogBuilder builder;

    DefaultNegativeListener(CustomDialog.CustomDialogBuilder customDialogBuilder) {
        this.builder = customDialogBuilder;
    }


    @Override
    public void onButtonClick(Dialog dialog) {
    }
}
