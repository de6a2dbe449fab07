// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * One value of a chart: its x position, its y value and an optional object the caller attaches.
 */
public class Entry {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** The object given to the constructor. */
    public Object getData() {
        return data;
    }
}
