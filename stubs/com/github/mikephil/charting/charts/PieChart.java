// Stands in for MPAndroidChart 3.0.x (not served here); written from the app's calls, only the members it uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Draws the slices of its one data set as shares of their sum, with an optional hole and centre
 * text. The selected slice is pushed out a little.
 */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    private IPieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private PointF center() {
        RectF r = getContentRect();
        return new PointF(r.centerX(), r.centerY());
    }

    private float radius() {
        RectF r = getContentRect();
        float half = Math.min(r.width(), r.height()) / 2f;
        IPieDataSet set = dataSet();
        boolean outside = set instanceof PieDataSet
                && ((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (!outside || !set.isDrawValuesEnabled()) return Math.max(0f, half * 0.95f);
        // Leaves room in the view for the value lines and the widest value label beside them.
        PieDataSet ps = (PieDataSet) set;
        textPaint.setTextSize(dp(data.getValueTextSize()));
        float widest = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) widest = Math.max(widest, textPaint.measureText(valueText(set, i)));
        float lines = drawEntryLabels ? 2.4f : 1.2f;
        float byWidth = (r.width() / 2f - widest - dp(4f)) / (1f + ps.getValueLinePart1Length() + ps.getValueLinePart2Length());
        float byHeight = (r.height() / 2f - textPaint.getTextSize() * lines) / (1f + ps.getValueLinePart1Length());
        return Math.max(0f, Math.min(half * 0.75f, Math.min(byWidth, byHeight)));
    }

    private String valueText(IPieDataSet set, int i) {
        PieEntry e = set.getEntryForIndex(i);
        float sum = data.getYValueSum();
        float value = usePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
        return data.getValueFormatter() != null
                ? data.getValueFormatter().getFormattedValue(value, e, 0) : String.valueOf(value);
    }

    /** Start angle and sweep of slice i, in degrees clockwise from 3 o'clock. */
    private float[] sliceAngles(int i) {
        IPieDataSet set = dataSet();
        float sum = data.getYValueSum();
        float start = rotationAngle;
        for (int k = 0; k < i; k++) start += sweep(set.getEntryForIndex(k).getY(), sum);
        return new float[]{start, sweep(set.getEntryForIndex(i).getY(), sum)};
    }

    private static float sweep(float value, float sum) {
        return sum == 0f ? 0f : Math.abs(value) / Math.abs(sum) * 360f;
    }

    private boolean isHighlighted(int i) {
        Highlight[] h = getHighlighted();
        return h != null && (int) h[0].getX() == i;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = dataSet();
        if (set == null) return;
        PointF c = center();
        float r = radius();
        // The pushed-out distance of the selected slice is fixed at 6 dp here, while the library
        // takes it from the data set's selection shift.
        float shift = dp(6f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] a = sliceAngles(i);
            float mid = (float) Math.toRadians(a[0] + a[1] / 2f);
            float dx = isHighlighted(i) ? (float) Math.cos(mid) * shift : 0f;
            float dy = isHighlighted(i) ? (float) Math.sin(mid) * shift : 0f;
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(c.x - r + dx, c.y - r + dy, c.x + r + dx, c.y + r + dy), a[0], a[1], true, slicePaint);
        }
        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(c.x, c.y, r * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(c.x, c.y, r * holeRadius / 100f, slicePaint);
        }
        // Entry labels are drawn only from drawValues, so turning values off also hides the labels
        // in this stub; the library draws entry labels on their own, whether or not values are
        // shown.
        if (set.isDrawValuesEnabled()) drawValues(canvas, set, c, r);
        if (drawCenterText && centerText.length() > 0) drawCenterText(canvas, c, r);
    }

    private void drawValues(Canvas canvas, IPieDataSet set, PointF c, float r) {
        boolean outside = set instanceof PieDataSet
                && ((PieDataSet) set).getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextSize(dp(data.getValueTextSize()));
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Value lines are always dark gray in this stub, where the library colours them with the
        // data set's value line colour.
        linePaint.setColor(Color.DKGRAY);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            String text = valueText(set, i);
            float[] a = sliceAngles(i);
            double mid = Math.toRadians(a[0] + a[1] / 2f);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            float tx, ty;
            if (outside) {
                PieDataSet ps = (PieDataSet) set;
                float r1 = r * ps.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = r * (1f + ps.getValueLinePart1Length());
                float x2 = c.x + cos * r2, y2 = c.y + sin * r2;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * r * ps.getValueLinePart2Length();
                canvas.drawLine(c.x + cos * r1, c.y + sin * r1, x2, y2, linePaint);
                canvas.drawLine(x2, y2, x3, y2, linePaint);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                tx = x3 + (cos >= 0 ? dp(2f) : -dp(2f));
                ty = y2 + textPaint.getTextSize() / 3f;
            } else {
                float rr = drawHole ? r * (1f + holeRadius / 100f) / 2f : r * 0.7f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                tx = c.x + cos * rr;
                ty = c.y + sin * rr;
            }
            canvas.drawText(text, tx, ty, textPaint);
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), tx, ty + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void drawCenterText(Canvas canvas, PointF c, float r) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp(12f));
        int width = (int) Math.max(1f, 2f * r * (drawHole ? holeRadius / 100f : 1f) * 0.9f);
        StaticLayout layout = new StaticLayout(centerText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int saved = canvas.save();
        canvas.translate(c.x - width / 2f, c.y - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /** The slice under (x, y): x of the highlight is the slice index, y its value. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) return null;
        PointF c = center();
        double dist = Math.hypot(x - c.x, y - c.y);
        float r = radius();
        // A touch inside the hole gives no slice in this stub; the library checks only the outer
        // radius and picks the slice by angle there too.
        if (dist > r || (drawHole && dist < r * holeRadius / 100f)) return null;
        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        float fromStart = ((angle - rotationAngle) % 360f + 720f) % 360f;
        float sum = data.getYValueSum();
        float acc = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            acc += sweep(set.getEntryForIndex(i).getY(), sum);
            if (fromStart < acc) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
        }
        return null;
    }

    @Override
    public com.github.mikephil.charting.data.Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = dataSet();
        int i = (int) h.getX();
        return set == null || i < 0 || i >= set.getEntryCount() ? null : set.getEntryForIndex(i);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        PointF c = center();
        float[] a = sliceAngles((int) h.getX());
        double mid = Math.toRadians(a[0] + a[1] / 2f);
        float r = radius() * 0.75f;
        return new float[]{c.x + (float) Math.cos(mid) * r, c.y + (float) Math.sin(mid) * r};
    }
}
