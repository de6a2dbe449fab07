// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart with x and y axes. The content rectangle leaves 56dp on the left for the y labels,
 * 16dp at the top and right and 24dp at the bottom for the x labels (plus any extra offsets).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /** Value texts are drawn only while the data has fewer entries than this. */
    protected int maxVisibleValueCount = 100;
    protected boolean drawGridBackground = false;
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;

    protected BarLineChartBase(Context context) {
        super(context, 56f, 16f, 16f, 24f);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * The stand-in neither zooms nor scrolls: every value stays on screen, so this only redraws.
     */
    public void zoomAndCenter(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis) {
        invalidate();
    }
}
