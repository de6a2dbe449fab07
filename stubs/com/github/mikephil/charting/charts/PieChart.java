// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Draws one slice per entry, sized by its share of the total, starting at the rotation angle and
 * going clockwise; then the hole, each slice's value text and the centre text.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float centerTextSize = 12f;
    private CharSequence centerText = "";
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    /** Values are shown as percent of the total instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** Radius of the see-through ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    /**
     * Unlike the library's PieChart, this stub does not override getHighlightByTouchPoint, so a
     * tap never selects a slice and only reports nothing selected. It also ignores the highlighted
     * values, so a selected slice is not shifted outward and no marker is drawn over it.
     */
    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        IPieDataSet set = data.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float cx = content.centerX();
        float cy = content.centerY();
        // Outside labels need room around the pie for their lines and texts.
        float radius = Math.min(content.width(), content.height()) / 2f * (outside ? 0.6f : 0.95f);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        if (total > 0f) {
            float angle = rotationAngle;
            slicePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
                angle += sweep;
            }
            if (set.getSliceSpace() > 0f && set.getEntryCount() > 1) {
                // The gaps are drawn as lines in the hole colour along each slice border.
                slicePaint.setColor(holeColor);
                slicePaint.setStrokeWidth(set.getSliceSpace() * density);
                angle = rotationAngle;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    canvas.drawLine(cx, cy, pointX(cx, angle, radius), pointY(cy, angle, radius), slicePaint);
                    angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                }
            }
        }

        if (drawHole) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }

        if (total > 0f)
            drawValues(canvas, set, total, cx, cy, radius, outside);

        if (drawCenterText && centerText.length() > 0) {
            // The library draws a spanned centre text with its styles and wraps it to the hole;
            // here toString drops every span, lines break only at newline characters and the
            // colour is always black.
            String[] lines = centerText.toString().split("\n");
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(centerTextSize * density);
            textPaint.setColor(Color.BLACK);
            float lineHeight = textPaint.getTextSize() * 1.2f;
            float y = cy - lineHeight * (lines.length - 1) / 2f + textPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    /**
     * Each slice's value through the data's value formatter: in the slice, or outside at the end
     * of a line that starts inside the slice, goes out from the pie and then sideways.
     */
    private void drawValues(Canvas canvas, IPieDataSet set, float total, float cx, float cy, float radius, boolean outside) {
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setColor(data.getValueTextColor());
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            float middle = angle + sweep / 2f;
            angle += sweep;
            float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
            String text = getFormattedValue(value, e, 0);
            if (text == null)
                continue;
            if (outside) {
                float startRadius = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bendRadius = radius * (1f + set.getValueLinePart1Length());
                float bendX = pointX(cx, middle, bendRadius);
                float bendY = pointY(cy, middle, bendRadius);
                boolean right = bendX >= cx;
                float endX = bendX + (right ? 1f : -1f) * radius * set.getValueLinePart2Length();
                slicePaint.setColor(set.getColor(i));
                slicePaint.setStrokeWidth(density);
                canvas.drawLine(pointX(cx, middle, startRadius), pointY(cy, middle, startRadius), bendX, bendY, slicePaint);
                canvas.drawLine(bendX, bendY, endX, bendY, slicePaint);
                textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, endX + (right ? 2f : -2f) * density, bendY + textPaint.getTextSize() / 3f, textPaint);
            } else {
                float textRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, pointX(cx, middle, textRadius), pointY(cy, middle, textRadius), textPaint);
            }
        }
    }

    private static float pointX(float cx, float angleDegrees, float distance) {
        return cx + distance * (float) Math.cos(Math.toRadians(angleDegrees));
    }

    private static float pointY(float cy, float angleDegrees, float distance) {
        return cy + distance * (float) Math.sin(Math.toRadians(angleDegrees));
    }
}
