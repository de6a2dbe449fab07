// Stand-in for MPAndroidChart's IPieDataSet (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

    /** Gap between slices, in dp. */
    float getSliceSpace();

    PieDataSet.ValuePosition getYValuePosition();

    /** Where the value line starts, in percent of the radius. */
    float getValueLinePart1OffsetPercentage();

    /** Length of the value line's outward part, as a fraction of the radius. */
    float getValueLinePart1Length();

    /** Length of the value line's horizontal part, as a fraction of the radius. */
    float getValueLinePart2Length();
}
