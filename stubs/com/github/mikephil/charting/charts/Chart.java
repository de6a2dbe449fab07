// Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Base of the charts: keeps the data, draws the no-data text and the description, and turns a tap
 * (ACTION_UP) into a selected value that is reported to the listener and shown with the marker.
 * Subclasses draw the data inside the content rectangle and find the value under a touch point.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T data;
    /** The values selected now, or null. */
    protected Highlight[] highlighted;
    protected final XAxis xAxis = new XAxis();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final float density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Legend legend = new Legend();
    /** Room around the content rectangle in dp, before the extra offsets: left, top, right, bottom. */
    private final float[] baseOffsets;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private String description;
    private String noDataText = "No chart data available.";
    private MarkerView markerView;
    private OnChartValueSelectedListener selectionListener;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    protected Chart(Context context, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        super(context);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        baseOffsets = new float[]{offsetLeft, offsetTop, offsetRight, offsetBottom};
        textPaint.setColor(Color.DKGRAY);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Text drawn at the bottom right; null or empty draws none. */
    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Extra room around the content rectangle, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
        dragDecelerationFrictionCoef = coefficient;
    }

    /** Whether a tap selects the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Draws the current data again; the stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Selects these values without telling the listener; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTapEnabled && data != null) {
            highlight(getHighlightByTouchPoint(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No child views: everything is drawn in onDraw.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(12f * density);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawChart(canvas, getContentRect());
        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(9f * density);
            canvas.drawText(description, getWidth() - 8f * density, getHeight() - 8f * density, textPaint);
        }
    }

    /** Draws the data (only called with data that has entries). */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The value drawn at this point, or null. Charts that cannot be tapped keep this default. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        return null;
    }

    /** The view minus the room for labels and the extra offsets, from the current width and height. */
    protected RectF getContentRect() {
        viewPortHandler.setContentRect(
                (baseOffsets[0] + extraLeft) * density,
                (baseOffsets[1] + extraTop) * density,
                getWidth() - (baseOffsets[2] + extraRight) * density,
                getHeight() - (baseOffsets[3] + extraBottom) * density);
        return viewPortHandler.getContentRect();
    }

    /** The entry a highlight points at: the first one with its x in its data set, or null. */
    protected Entry getEntryForHighlight(Highlight h) {
        if (data == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount())
            return null;
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX())
                return e;
        }
        return null;
    }

    /** The text for a value, through the data's value formatter if it has one. */
    protected String getFormattedValue(float value, Entry e, int dataSetIndex) {
        ValueFormatter formatter = data.getValueFormatter();
        if (formatter == null)
            return String.format(Locale.getDefault(), "%.1f", value);
        return formatter.getFormattedValue(value, e, dataSetIndex, viewPortHandler);
    }

    /** Draws the marker view, filled for this entry, at the value's position (in px). */
    protected void drawMarker(Canvas canvas, Entry e, Highlight h, float posX, float posY) {
        if (markerView == null)
            return;
        markerView.refreshContent(e, h);
        markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        canvas.save();
        canvas.translate(posX + markerView.getXOffset(posX), posY + markerView.getYOffset(posY));
        markerView.draw(canvas);
        canvas.restore();
    }

    private void highlight(Highlight h) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        if (e == null) {
            highlighted = null;
            if (selectionListener != null)
                selectionListener.onNothingSelected();
        } else {
            highlighted = new Highlight[]{h};
            if (selectionListener != null)
                selectionListener.onValueSelected(e, h);
        }
        invalidate();
    }
}
