// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * Draws one rectangle per entry. Geometry, all from the content rectangle (see BarLineChartBase):
 * the x values from the smallest to the largest take equal steps of
 * step = contentWidth / (xMax - xMin + 1), so a bar's centre is
 * contentLeft + (x - xMin + 0.5) * step and its width barWidth * step. y runs from the left axis
 * minimum (or 0, or the lowest value if it is negative) at the content bottom to the highest value
 * plus the axis' space on top at the content top; a bar spans from its y value to y = 0 (clamped
 * to that range). A tap inside a bar's rectangle selects that bar.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat plainFormat = new DecimalFormat("#,##0.##");

    public BarChart(Context context) {
        super(context);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] xRange = getXRange();
        float[] yRange = getYRange();

        if (drawGridBackground) {
            barPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, barPaint);
        }
        drawYAxis(canvas, content, yRange, axisLeft);
        drawYAxis(canvas, content, yRange, axisRight);

        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = getBarRect(e, content, xRange, yRange);
                if (drawBarShadow) {
                    barPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, barPaint);
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (drawValues) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setTextSize(data.getValueTextSize() * density);
                    textPaint.setColor(data.getValueTextColor());
                    float y = drawValueAboveBar ? bar.top - 4f * density : bar.top + textPaint.getTextSize() + 2f * density;
                    canvas.drawText(getFormattedValue(e.getY(), e, d), bar.centerX(), y, textPaint);
                }
            }
        }

        drawXAxis(canvas, content, xRange);

        if (highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = getEntryForHighlight(h);
                if (e == null)
                    continue;
                RectF bar = getBarRect(e, content, xRange, yRange);
                // A fixed translucent black is drawn over highlighted bars here; MPAndroidChart
                // uses the data set's own highlight colour and alpha instead.
                barPaint.setColor(Color.argb(100, 0, 0, 0));
                canvas.drawRect(bar, barPaint);
                drawMarker(canvas, e, h, bar.centerX(), bar.top);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = getContentRect();
        float[] xRange = getXRange();
        float[] yRange = getYRange();
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // A tap counts only inside a bar's rectangle here, while MPAndroidChart's bar
                // highlighter picks the bar nearest the tapped x value, even above a short bar.
                if (getBarRect(e, content, xRange, yRange).contains(x, y))
                    return new Highlight(e.getX(), d);
            }
        }
        return null;
    }

    private RectF getBarRect(Entry e, RectF content, float[] xRange, float[] yRange) {
        float step = content.width() / (xRange[1] - xRange[0] + 1f);
        float centre = content.left + (e.getX() - xRange[0] + 0.5f) * step;
        float halfWidth = data.getBarWidth() * step / 2f;
        float valueY = yToPixel(e.getY(), content, yRange);
        float baseY = yToPixel(0f, content, yRange);
        return new RectF(centre - halfWidth, Math.min(valueY, baseY), centre + halfWidth, Math.max(valueY, baseY));
    }

    private float yToPixel(float y, RectF content, float[] yRange) {
        float clamped = Math.max(yRange[0], Math.min(yRange[1], y));
        return content.bottom - (clamped - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
    }

    /** Smallest and largest x of all entries. */
    private float[] getXRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getX());
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return new float[]{min, max};
    }

    /** Lowest and highest y shown, as read from the left axis. */
    private float[] getYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getY());
                max = Math.max(max, set.getEntryForIndex(i).getY());
            }
        }
        // Only the left axis' settings shape the y range for all bars and for both axes' labels
        // here, whereas MPAndroidChart scales each data set to the axis it depends on.
        float bottom = axisLeft.isAxisMinValueSet() ? axisLeft.getAxisMinValue() : Math.min(0f, min);
        float top = max + (max - bottom) * axisLeft.getSpaceTop() / 100f;
        if (top <= bottom)
            top = bottom + 1f;
        return new float[]{bottom, top};
    }

    /** Evenly spaced labels (and grid lines) from the lowest to the highest y shown. */
    private void drawYAxis(Canvas canvas, RectF content, float[] yRange, YAxis axis) {
        if (!axis.isEnabled())
            return;
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            x = inside ? content.left + 4f * density : content.left - 4f * density;
            textPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        } else {
            x = inside ? content.right - 4f * density : content.right + 4f * density;
            textPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
        int count = axis.getLabelCount();
        for (int k = 0; k < count; k++) {
            // The labels split the range into exactly equal parts here, while MPAndroidChart
            // rounds its label interval to a tidy number, so its labels and axis ends can differ.
            float value = yRange[0] + k * (yRange[1] - yRange[0]) / (count - 1);
            float y = yToPixel(value, content, yRange);
            if (axis.isDrawGridLinesEnabled())
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            canvas.drawText(formatAxisValue(axis, value), x, y + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    /** One label under (or over) every n-th bar, n chosen so at most the label count are drawn. */
    private void drawXAxis(Canvas canvas, RectF content, float[] xRange) {
        if (!xAxis.isEnabled())
            return;
        IBarDataSet set = data.getDataSetByIndex(0);
        int count = set.getEntryCount();
        int every = Math.max(1, (int) Math.ceil(count / (double) xAxis.getLabelCount()));
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.LTGRAY);
        float step = content.width() / (xRange[1] - xRange[0] + 1f);
        float y = top ? content.top - 4f * density : content.bottom + textPaint.getTextSize() + 2f * density;
        for (int i = 0; i < count; i += every) {
            float value = set.getEntryForIndex(i).getX();
            float x = content.left + (value - xRange[0] + 0.5f) * step;
            if (xAxis.isDrawGridLinesEnabled())
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            canvas.drawText(formatAxisValue(xAxis, value), x, y, textPaint);
        }
    }

    /** The axis formatter's label, a plain number without one; a null label draws as empty. */
    private String formatAxisValue(AxisBase axis, float value) {
        AxisValueFormatter formatter = axis.getValueFormatter();
        String label = formatter == null ? plainFormat.format(value) : formatter.getFormattedValue(value, axis);
        return label == null ? "" : label;
    }
}
