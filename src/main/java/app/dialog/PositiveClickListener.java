/*
 * Forwards a positive-button click to builder.positiveListener with the dialog. The field is read
 * at click time, so whichever listener the builder holds then is the one that runs.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final Dialog dialog;
    final CustomDialog.CustomDialogBuilder builder;

    PositiveClickListener(CustomDialog customDialog, CustomDialog.CustomDialogBuilder customDialogBuilder, Dialog dialog) {
        this.builder = customDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.positiveListener.onButtonClick(dialog);
    }
}
