/*
 * No-op positive callback that the builder installs by default, so a positive click does nothing
 * and leaves the dialog open.
 */
package app.dialog;

import android.app.Dialog;

class DefaultPositiveListener implements CustomDialog.PositiveListener {
    final CustomDialog.CustomDialogBuilder builder;

    DefaultPositiveListener(CustomDialog.CustomDialogBuilder customDialogBuilder) {
        this.builder = customDialogBuilder;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
    }
}
