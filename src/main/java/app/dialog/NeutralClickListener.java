/*
 * Forwards a neutral-button click to builder.neutralListener with the dialog. The field is read at
 * click time, so whichever listener the builder holds then is the one that runs.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

class NeutralClickListener implements View.OnClickListener{
    final Dialog dialog;
    final CustomDialog.CustomDialogBuilder builder;

    NeutralClickListener(CustomDialog customDialog, CustomDialog.CustomDialogBuilder customDialogBuilder, Dialog dialog) {
        this.builder = customDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.neutralListener.onButtonClick(dialog);
    }
}
