package com.sylabex.moneymanager.chart;

import android.content.Context;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.util.NumberFormatter;

/**
 * Marker of the category line chart: shows the tapped point's label (the entry's data) and its
 * amount with the currency.
 */
public class ChartMarkerView extends MarkerView {
    private TextView contentText;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        contentText.setText(e.getData() + "\n" + AppState.getCurrencySymbolIfShown() + " "
                + NumberFormatter.formatAmount(String.valueOf(e.getY())));
        super.refreshContent(e, highlight);
    }
}
