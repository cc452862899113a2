// Stands in for MPAndroidChart 3.0.x (not served here); written from the app's calls, only the members it uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Draws each data set as a polyline over an x axis and a left (and optional right) y axis, with
 * grid lines, labels, circles and an optional fill. A tap selects the nearest point by x.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,###,##0.##");
    private RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Computes the axis ranges and the plot area. */
    private void prepare() {
        XAxis x = getXAxis();
        x.calculate(data.getXMin(), data.getXMax());
        getAxisLeft().calculate(data.getYMin(), data.getYMax());
        getAxisRight().calculate(data.getYMin(), data.getYMax());
        RectF r = getContentRect();
        float labelWidth = dp(44f), labelHeight = dp(18f);
        if (getAxisLeft().isEnabled() && getAxisLeft().isDrawLabelsEnabled()) r.left += labelWidth;
        if (getAxisRight().isEnabled() && getAxisRight().isDrawLabelsEnabled()) r.right -= labelWidth;
        boolean xLabels = x.isEnabled() && x.isDrawLabelsEnabled();
        if (xLabels && x.getPosition() == XAxis.XAxisPosition.BOTTOM) r.bottom -= labelHeight;
        if (xLabels && x.getPosition() == XAxis.XAxisPosition.TOP) r.top += labelHeight;
        r.top += dp(8f);
        content = r;
    }

    private float px(float x) {
        XAxis a = getXAxis();
        return content.left + (x - a.getAxisMinimum()) / (a.getAxisMaximum() - a.getAxisMinimum()) * content.width();
    }

    /**
     * Every data set is placed on the left axis's range; the library instead places each set on
     * the axis it depends on.
     */
    private float py(float y) {
        YAxis a = getAxisLeft();
        return content.bottom - (y - a.getAxisMinimum()) / (a.getAxisMaximum() - a.getAxisMinimum()) * content.height();
    }

    private String label(YAxis axis, float value, boolean custom) {
        // Only the left axis uses its own formatter here, because the caller passes isLeft as
        // custom; right-axis labels always use the fixed pattern, whereas the library formats both
        // axes through their formatters.
        return custom ? axis.getFormattedLabel(value) : defaultFormat.format(value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, getAxisLeft(), true);
        drawYAxis(canvas, getAxisRight(), false);
        drawXAxis(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.GRAY);
        if (drawBorders) canvas.drawRect(content, paint);
        YAxis left = getAxisLeft();
        if (left.isDrawZeroLineEnabled() && left.getAxisMinimum() <= 0 && left.getAxisMaximum() >= 0) {
            canvas.drawLine(content.left, py(0f), content.right, py(0f), paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) drawDataSet(canvas, data.getDataSetByIndex(i));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft) {
        if (!axis.isEnabled()) return;
        int n = axis.getLabelCount();
        paint.setStrokeWidth(dp(0.7f));
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(10f));
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int k = 0; k < n; k++) {
            float value = axis.getAxisMinimum() + (axis.getAxisMaximum() - axis.getAxisMinimum()) * k / (n - 1);
            float y = content.bottom - content.height() * k / (n - 1);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(label(axis, value, isLeft), isLeft ? content.left - dp(4f) : content.right + dp(4f),
                        y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setPathEffect(null);
            paint.setColor(Color.GRAY);
            float x = isLeft ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        XAxis axis = getXAxis();
        if (!axis.isEnabled()) return;
        boolean bottom = axis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.7f));
        for (int v = (int) Math.ceil(axis.getAxisMinimum()); v <= axis.getAxisMaximum(); v++) {
            float x = px(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float y = bottom ? content.bottom + dp(14f) : content.top - dp(6f);
                canvas.drawText(axis.getFormattedLabel(v), x, y, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setPathEffect(null);
            paint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        if (set.getEntryCount() == 0) return;
        LineDataSet ls = set instanceof LineDataSet ? (LineDataSet) set : null;
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // Points are always joined by straight segments; the library can also draw cubic or
            // stepped lines when the data set's mode asks for them.
            if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
            else line.lineTo(px(e.getX()), py(e.getY()));
        }
        if (ls != null && ls.isDrawFilledEnabled()) {
            float fillY = ls.getFillFormatter() != null
                    ? ls.getFillFormatter().getFillLinePosition(set, this) : getAxisLeft().getAxisMinimum();
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), py(fillY));
            fill.lineTo(px(set.getEntryForIndex(0).getX()), py(fillY));
            fill.close();
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ls.getFillColor());
            // The fill alpha is fixed at 85, the library's default, so a fill alpha set on the
            // data set is ignored here.
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(ls != null ? ls.getLineWidth() : 1f));
        paint.setPathEffect(ls != null ? ls.getDashPathEffect() : null);
        canvas.drawPath(line, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (ls != null) {
                paint.setColor(ls.getCircleColor());
                canvas.drawCircle(x, y, dp(ls.getCircleRadius()), paint);
                if (ls.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(ls.getCircleRadius()) / 2f, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                // Values always use the fixed pattern and the current label paint colour, unlike
                // the library, which uses the data set's value formatter and value text colour.
                canvas.drawText(defaultFormat.format(e.getY()), x, y - dp(6f), textPaint);
            }
        }
    }

    /** The point whose x is nearest to the tap, in any data set. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) return null;
        prepare();
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{px(h.getX()), py(h.getY())};
    }
}
