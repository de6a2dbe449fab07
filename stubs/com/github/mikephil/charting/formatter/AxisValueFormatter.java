// Stand-in for MPAndroidChart's AxisValueFormatter (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value into the label drawn next to the axis.
 */
public interface AxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    /** Number of decimal digits the labels use. */
    int getDecimalDigits();
}
