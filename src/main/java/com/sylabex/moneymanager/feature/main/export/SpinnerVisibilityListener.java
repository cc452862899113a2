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
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
        // only the fourth entry shows the text view
        int visibility = 0;
        TextView textview = targetView;
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view takes no layout space.
        if (i != 3)
            visibility = 8;
        textview.setVisibility(visibility);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
