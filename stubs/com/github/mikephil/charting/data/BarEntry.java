// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * One bar: its x position, its height and the caller's object.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
