// Stand-in for MPAndroidChart's IDataSet (com.github.mikephil.charting, v3.0.0-beta1 API): only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A labelled list of entries with the colours they are drawn in.
 */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Colour of the entry at this index; the colours repeat when there are fewer than entries. */
    int getColor(int index);

    List<Integer> getColors();
}
