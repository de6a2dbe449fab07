/*
 * An axis label formatter that prints each axis value as Java's default float string; it keeps the
 * bar items and a context passed at construction.
 */
package com.mm.motomanager.main.statistics.chart;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.List;

public class DayAxisValueFormatter implements AxisValueFormatter {

    private List<BarChartItem> items;
    private Context context;

    public DayAxisValueFormatter(List<BarChartItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // String concatenation uses Float.toString, so 3f becomes "3.0" whatever getDecimalDigits
        // returns.
        return value + "";
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
