package com.sylabex.moneymanager.feature.main.export;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Shows targetView only while the spinner's entry at index 3 is selected.
 */
class SpinnerVisibilityListener implements AdapterView.OnItemSelectedListener {
    final ReportExportDialog dialog;
    final TextView targetView;

    SpinnerVisibilityListener(ReportExportDialog reportExportDialog, TextView textView) {
        dialog = reportExportDialog;
        targetView = textView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // only the fourth entry shows the text view
        int visibility = View.VISIBLE;
        // Any other entry gives View.GONE, so a hidden view takes no layout space.
        if (position != 3)
            visibility = View.GONE;
        targetView.setVisibility(visibility);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
