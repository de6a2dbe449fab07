// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * Settings shared by the x and y axes. The chart reads them when it draws.
 */
public abstract class AxisBase extends ComponentBase {

    private AxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels = false;
    private boolean axisMinValueSet = false;
    private float axisMinValue = 0f;

    public void setValueFormatter(AxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter for the labels, or null for the chart's plain number format. */
    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** Number of labels drawn along the axis (at least 2). */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Fixes the lowest value the axis shows. */
    public void setAxisMinValue(float min) {
        axisMinValueSet = true;
        axisMinValue = min;
    }

    public boolean isAxisMinValueSet() {
        return axisMinValueSet;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }
}
