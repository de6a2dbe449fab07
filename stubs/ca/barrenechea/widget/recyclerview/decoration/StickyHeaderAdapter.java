// Stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea.widget.recyclerview.decoration): only the members this app calls.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Gives {@link StickyHeaderDecoration} the group of each row and the header views of the groups.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** Rows with the same id form one group under one header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    /** Fills the header of the group of the row at this (item) position. */
    void onBindHeaderViewHolder(T holder, int position);
}
