/*
 * No-op neutral callback that the builder installs by default, so a neutral click does nothing and
 * leaves the dialog open.
 */
package app.dialog;

import android.app.Dialog;

class DefaultNeutralListener implements CustomDialog.NeutralListener {
    final CustomDialog.CustomDialogBuilder builder;

    DefaultNeutralListener(CustomDialog.CustomDialogBuilder customDialogBuilder) {
        this.builder = customDialogBuilder;
    }

    @Override
    public void onButtonClick(Dialog dialog) {
    }
}
