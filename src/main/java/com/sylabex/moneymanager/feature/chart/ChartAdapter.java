/*
 * Binds each Total to one row of item_chart: a percentage-and-title label, the currency symbol,
 * the formatted amount and a progress bar painted in the total's colour. The adapter supplies only
 * the layout and creates ChartViewHolder with the base class's click listener. All per-row work
 * happens in ChartViewHolder.bind, and each holder builds its own percent formatter.
 */
package com.sylabex.moneymanager.feature.chart;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Total;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Adapter that displays the chart totals
 */
public class ChartAdapter extends BaseRecyclerAdapter<Total, ChartAdapter.ChartViewHolder> {

    public ChartAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_chart;
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChartViewHolder(inflateView(parent, viewType), listener);
    }

    /**
     * ViewHolder used for displaying one chart total
     */
    public class ChartViewHolder extends BaseViewHolder<Total> {
        private TextView categoryView;
        private TextView currencyView;
        private TextView amountView;
        private ProgressBar progressBar;
        private DecimalFormat percentFormat;

        public ChartViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            // Locale.US keeps the decimal separator a dot, which bind relies on when it parses the
            // formatted text back with Double.valueOf.
            percentFormat = new DecimalFormat("#.#",new DecimalFormatSymbols(Locale.US));

            categoryView = itemView.findViewById(R.id.tvCategory);
            currencyView = itemView.findViewById(R.id.tvCurrency);
            amountView = itemView.findViewById(R.id.tvAmount);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        public void bind(Total total) {
            // The percent is cut to at most one decimal and then turned back into a double, so
            // 33.333 shows as "(33.3%) title" but a whole 50 shows as "(50.0%) title".
            categoryView.setText("("+Double.valueOf(percentFormat.format(total.getPercent()))+"%) " + total.getTitle());
            currencyView.setText(AppState.getCurrencySymbol() + "");
            amountView.setText(NumberFormatter.formatAmount(total.getAmount() + "") + "");

            // Eight radii of 5 px give all four corners the same x and y rounding, and the null
            // inset makes the shape solid.
            float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
            RoundRectShape shape = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            // getColor() carries the colour value set by ChartPresenter.
            drawable.getPaint().setColor(total.getColor());
            // The ClipDrawable shows only a left-anchored horizontal slice of the rounded bar, in
            // proportion to the level the progress bar gives it.
            ClipDrawable clip = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(clip);
            int progress = (int) Math.round(total.getPercent());
            // The percent is rounded to the nearest int, so 33.6 becomes 34, and a rounded value
            // of exactly 50 is drawn as 51.
            if (progress == 50)
                progress = 51;
            progressBar.setProgress(progress);
        }
    }
}
