// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The chart's legend. The stand-in never draws one; only the enabled flag is kept.
 */
public class Legend extends ComponentBase {
}
