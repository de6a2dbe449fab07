// Stand-in for MPAndroidChart's PieRadarChartBase (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A round chart. The content rectangle leaves 8dp on each side (plus any extra offsets).
 */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    /** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
    protected float rotationAngle = 270f;
    private boolean rotationEnabled = true;

    protected PieRadarChartBase(Context context) {
        super(context, 8f, 8f, 8f, 8f);
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Kept only: the stand-in does not rotate by touch. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }
}
